package pr.dialogs;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Shows a text as a column of labels, broken between words so that no line is wider than
 * maxWidth pixels. A single word wider than that stands on a line of its own.
 */
public class MessagePanel extends Panel {

    public MessagePanel(String text, int maxWidth) {
        Font font = new Font("Dialog", Font.PLAIN, 12);
        setFont(font);
        FontMetrics fm = getFontMetrics(font);
        setLayout(new GridLayout(0, 1));

        String line = "";
        StringTokenizer words = new StringTokenizer(text, " ");
        while (words.hasMoreTokens()) {
            String word = words.nextToken();
            String longer = (line.length() == 0) ? word : line + " " + word;
            if (line.length() > 0 && fm.stringWidth(longer) > maxWidth) {
                add(new Label(line));
                line = word;
            } else {
                line = longer;
            }
        }
        add(new Label(line));
    }
}
