/* Stand-in for the portal framework: a CATlet's workshop file read (format in standin/portal/WORKSHOP-FORMAT.txt). */
package com.lanvebex.catweb.base.catlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The menus, toolbar, contextual menus and hidden sections (headers shown in no menu) of a workshop, in file order. */
public class Workbench {
    private final List<CmdContainer> containers = new ArrayList<>();

    /**
     * Reads {@code name} from the class path, beside the CATlet class first, then at the root;
     * null when there is no such file. Entries before any section go to a menu of the title given.
     */
    static Workbench load(Class<?> catletClass, String name, String defaultMenu) throws IOException {
        InputStream in = catletClass.getResourceAsStream(name);
        if (in == null) {
            ClassLoader cl = catletClass.getClassLoader();
            in = cl != null ? cl.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name) : null;
        }
        if (in == null) return null;
        Workbench w = new Workbench();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            CmdContainer cur = null;
            CmdStarter last = null;
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s+", 2);
                String rest = f.length > 1 ? f[1].trim() : null;
                if (f[0].equals("menu") || f[0].equals("toolbar") || f[0].equals("contextual") || f[0].equals("hidden")) {
                    cur = w.add(new CmdContainer(f[0], rest));
                    last = null;
                    continue;
                }
                if (cur == null) cur = w.add(new CmdContainer("menu", defaultMenu));
                CmdStarter s = f[0].equals("-") ? new CmdStarter(null, "-")
                        : new CmdStarter(f[0], rest != null ? rest : f[0].substring(f[0].lastIndexOf('.') + 1));
                if (last == null) cur.child = s; else last.next = s;
                last = s;
            }
        }
        return w;
    }

    private CmdContainer add(CmdContainer c) {
        List<CmdContainer> same = getContainers(c.getKind());
        if (!same.isEmpty()) same.get(same.size() - 1).next = c;
        containers.add(c);
        return c;
    }

    /** The sections of that kind ("menu", "toolbar", "contextual", "hidden"). */
    public List<CmdContainer> getContainers(String kind) {
        List<CmdContainer> l = new ArrayList<>();
        for (CmdContainer c : containers) if (c.getKind().equals(kind)) l.add(c);
        return l;
    }

    /** The first contextual menu; {@code getNext} leads to the following ones. */
    public CmdAccess getCtxMenu() {
        List<CmdContainer> l = getContainers("contextual");
        return l.isEmpty() ? null : l.get(0);
    }
}
