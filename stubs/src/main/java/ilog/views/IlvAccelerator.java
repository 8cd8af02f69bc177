/* Stand-in for the graph library (JViews): a key binding that acts on the view it was typed in. */
package ilog.views;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public abstract class IlvAccelerator {
    private final int type;
    private final int key;
    private final int modifiers;

    /** type: KeyEvent.KEY_PRESSED...; key: the key code (an upper-case letter is its own code); modifiers: InputEvent masks. */
    protected IlvAccelerator(int type, int key, int modifiers) {
        this.type = type;
        this.key = key;
        this.modifiers = modifiers;
    }

    @SuppressWarnings("deprecation")
    boolean matches(KeyEvent e) {
        int mask = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK | InputEvent.META_MASK;
        return e.getID() == type && e.getKeyCode() == key && (e.getModifiers() & mask) == modifiers;
    }

    protected abstract boolean handleEvent(IlvManagerView view);
}
