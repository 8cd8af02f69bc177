/* Stand-in for the portal framework: a list the user orders; submit buttons post the order as prefix0, prefix1.... */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlSelect;

public class CSSSortedList extends HtmlContainer {
    private final String listName;
    private final String fn;

    public CSSSortedList(HtmlPage page, String formName, String prefix, String title, String[] values, String[] labels,
            String size) {
        super("TABLE");
        this.listName = page.newId("sorted");
        this.fn = page.newId("sortedList");
        HtmlSelect list = new HtmlSelect(listName, new String[0]);
        list.addAttribute("SIZE", size);
        for (int i = 0; values != null && i < values.length; i++)
            list.addOption(values[i], labels != null && i < labels.length ? labels[i] : values[i], false);
        HtmlContainer js = new HtmlJavaScript();
        js.add("function " + fn + "Move(d){var l=document." + formName + "." + listName
            + ";var i=l.selectedIndex,j=i+d;if(i<0||j<0||j>=l.length)return;var o=l.options[i];l.remove(i);l.add(o,j);l.selectedIndex=j;}\n"
            + "function " + fn + "Post(){var f=document." + formName + ";var l=f." + listName
            + ";for(var i=0;i<l.length;i++){var h=document.createElement('INPUT');h.type='hidden';h.name='" + prefix
            + "'+i;h.value=l.options[i].value;f.appendChild(h);}return true;}\n");
        page.getHead().add(js);
        HtmlContainer row = new HtmlContainer("TR");
        add(row);
        HtmlContainer th = new HtmlContainer("TH");
        th.addAttribute("COLSPAN", "2");
        th.add(encodeHtml(title));
        row.add(th);
        row = new HtmlContainer("TR");
        add(row);
        HtmlContainer cell = new HtmlContainer("TD");
        cell.add(list);
        row.add(cell);
        cell = new HtmlContainer("TD");
        CSSButton up = new CSSButton(listName + "Up", "^");
        up.addAttribute("OnClick", fn + "Move(-1);");
        CSSButton down = new CSSButton(listName + "Down", "v");
        down.addAttribute("OnClick", fn + "Move(1);");
        cell.add(up);
        cell.add("<BR>");
        cell.add(down);
        row.add(cell);
    }

    /** These buttons post the list order before submitting. */
    public void setSubmitButtons(CSSButton[] buttons) {
        for (CSSButton b : buttons) b.addAttribute("OnClick", "return " + fn + "Post();");
    }
}
