/*
 * Ties one GUIText run to its x and y position, so matches of a search pattern can be found in its
 * content and then selected and located on screen.
 */
package html;

import java.awt.Point;

class TextInfo {
    int y;
    int x;
    GUIText text;

    TextInfo(int x, int y, GUIText text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    /**
     * Returns the match index or -1. When the search is not case-sensitive only the content is
     * lowercased, so the pattern must already be lowercase. A start of -1 means the end when
     * searching backward, otherwise 0.
     */
    int search(String pattern, boolean wholeWord, boolean caseSensitive, boolean backward, int start) {
        String contents = caseSensitive ? this.text.content : this.text.content.toLowerCase();
        int length = contents.length();
        if(start == -1) {
            start = backward ? length - 1 : 0;
        }
        int plen = pattern.length();
        while(start != -1) {
            start = backward ? contents.lastIndexOf(pattern, start) : contents.indexOf(pattern, start);
            if(start != -1 && wholeWord) {
                // A whole word is bounded by spaces or the ends of the text. Searching forward for
                // "cat" in "a cat category" from 3 finds 6, which is followed by "e", so the
                // search resumes at 7 and returns -1.
                if(((start != 0) && (contents.charAt(start - 1) != ' ')) ||
                        ((start + plen != length) && (contents.charAt(start + plen) != ' '))) {
                    start += backward ? -1 : 1;
                    continue;
                }
            }
            break;
        }
        return start;
    }

    Point locate(int start, int end) {
        this.text.select(start, end);
        return new Point(this.x + this.text.offsetX, this.y);
    }

    @Override
    public boolean equals(Object other) {
        // Equality looks only at the text content, not at the position.
        return other instanceof TextInfo && (this == other || this.text.content.equals(((TextInfo)other).text.content));
    }

}
