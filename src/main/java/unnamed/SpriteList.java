/*
 * Holds ScoreSprite objects in a Vector that starts with room for 256 and grows one slot at a
 * time; callers add, insert, read by position or search by tile.
 */
package unnamed;

import java.util.Vector;

public final class SpriteList {
    Vector items;

    public SpriteList() {
        this.items = new Vector(256, 1);
    }

    public final ScoreSprite get(final int position) {
        return (ScoreSprite) this.items.elementAt(position);
    }

    public final void add(final ScoreSprite block) {
        this.items.addElement(block);
    }

    public final void put(final ScoreSprite block, final int position) {
        this.items.insertElementAt(block, position);
    }

    /**
     * Linear search returning the first sprite whose tileX and tileY both match, or -1 when none
     * does or the list is empty.
     */
    public final int indexOf(final int x, final int y) {
        int index = -1;
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.get(i).tileX == x && this.get(i).tileY == y) {
                index = i;
                break;
            }
            index = -1;
        }
        return index;
    }
}
