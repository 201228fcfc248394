/*
 * Groups the sorted edge positions inherited from LayoutManager into fewer key positions, then
 * sizes the columns between keys so each spanning object keeps its width. Positions become keys in
 * descending order of their use counts, and keys closer than the alternation threshold are merged.
 * xgroup maps every original position to the key now standing for it, while the group tables list
 * which originals each key owns. calculate finally records in template each pair's start column
 * and span over the new keys, and in alternations the width of each column.
 */
package jet.export.util;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.export.excel.ExcelToolkit;

public class EditableLayoutManager extends LayoutManager
{

  /**
   * Receives each sorted position at the start of calculate, before buildGroups removes positions
   * as they become keys.
   */
  private IntArrayList positions2 = new IntArrayList();

  @Override
  public void calculate()
  {
    IntHashtable xgroup = new IntHashtable();
    Hashtable positionGroup = new Hashtable();
    Hashtable keyGroup = new Hashtable();

    int n = positions.size();
    positions.sort();

    // init group for position
    for (int i = 0; i < n; i++)
    {
      // Each position starts as its own key in xgroup and as the only member of its own group.
      int pos = positions.get(i);
      positions2.add(pos);
      // assign key
      xgroup.put(pos, pos); // the key set.
      // asign group
      addToGroup(positionGroup, pos, pos);
    }

    IntArrayList keyPositions = new IntArrayList();

    // Each pass promotes the positions used exactly ix times and then merges close keys, so keys
    // from higher counts are in place before lower-count positions join.
    for (int ix = maxCount; ix >= 0; ix--)
    {
      keyPositions = buildGroups(xgroup, positionGroup, keyGroup, keyPositions, ix, 1.0D);
    }

    // n keys bound n - 1 columns; an empty key set gives no columns.
    n = keyPositions.size() - 1;
    if (n < 0) n = 0;
    alternations = new int[n];

    template = new LongKeyHashtable();

    long pairs[] = spliter.getPairs();

    long key1;
    int x1, w, x2, ix;
    long  t;
    {
      Hashtable usedCount = new Hashtable();

      for (int i = 0, len = pairs.length;i < len; ++i)
      {
        key1 = pairs[i];
        x1 = ExcelToolkit.getFactor1FromKey(key1);
        // Rewrites the pair from (pixel start, pixel width) into (first column, columns spanned
        // minus one). With keys 0, 40, 90, a pair at 0 of width 90 becomes (0, 1). usedCount keeps
        // the largest pixel width seen for each such key.
        ix = keyPositions.indexOf(xgroup.get(x1));
        w = ExcelToolkit.getFactor2FromKey(key1);
        key1 = ExcelToolkit.createKey(ix, keyPositions.indexOf(xgroup.get(x1 + w)) - 1 - ix);
        if (usedCount.containsKey(new Long(key1)))
        {
          if ((((Integer)usedCount.get(new Long(key1)))).intValue()<w)
          {
            usedCount.remove(new Long(key1));
            usedCount.put(new Long(key1),new Integer(w));
          }
        }
        else
        {
          usedCount.put(new Long(key1),new Integer(w));
        }
      }
      alternations = fillGaps(usedCount, keyPositions, alternations);
      // modify the keyPositions
      IntArrayList realKeyPositions = new IntArrayList();

      keyPositions.sort();

      if (keyPositions.size() != 0) {
          realKeyPositions.add(keyPositions.get(0));

          // Lays new key positions out from the first key using the widths fillGaps chose, and
          // moves each old key's group to the new position.
          for (int i = 0, len = alternations.length; i < len; ++i)
          {
              realKeyPositions.add(realKeyPositions.get(i) + alternations[i]);
              updateIndex(xgroup, keyGroup, keyPositions.get(i + 1),
                          realKeyPositions.get(i + 1));
          }
      }
      alternations = null;
      // Re-sized for the final keys; its values are recomputed at the end from the new key
      // spacing.
      alternations = new int[((realKeyPositions.size() - 1)<0)?0:(realKeyPositions.size() - 1)];

      keyPositions = realKeyPositions;
      keyPositions.sort();
    }
    {
      // template maps each original pair key to its (column, span) over the final keys.
      pairs = spliter.getPairs();

      for (int i = 0, len = pairs.length; i < len; ++i)
      {
        t = pairs[i];
        x1 = ExcelToolkit.getFactor1FromKey(t);
        ix = keyPositions.indexOf(xgroup.get(x1));
        w = ExcelToolkit.getFactor2FromKey(t);
        x2 = x1 + w;
        x2 = keyPositions.indexOf(xgroup.get(x2)) - 1 - ix;
        t = ExcelToolkit.createKey(ix, x2);
        template.put(pairs[i], new Long(t));
      }

      for (int i = 0, len = alternations.length; i < len; i++)
      {
        alternations[i] = keyPositions.get(i + 1) - keyPositions.get(i);
      }
    }
  }

  /**
   * Here keyPositions is the key-group table and keySet is the growing sorted list of keys.
   * Positions whose remaining count equals counts become keys. Then the closest adjacent pair of
   * keys less than alternation * falpha apart is merged repeatedly until no gap qualifies. falpha
   * is 1.0 at every call here, so the loop ends only through that break.
   */
  private IntArrayList buildGroups(IntHashtable xgroup, Hashtable positionGroup,
                                   Hashtable keyPositions, IntArrayList keySet,
                                   int counts, double falpha)
  {
    boolean found = false;
    // collect single
    for (int i = 0; i < positions.size(); i++)
    {
      int value = positions.get(i);
      if (this.counts.get(value) == counts)
      {
        keySet.add(value);
        this.counts.remove(value);
        positions.removeElement(value);
        transferGroup(xgroup, keyPositions, positionGroup, value);
        // Stepping i back keeps the scan on the element that slid into the removed slot.
        i--;
        found = true;
      }
    }
    keySet.sort();
    int value = -1, shift = Integer.MAX_VALUE, added;

    while (found || falpha >= 1.0D)
    {
      shift = Integer.MAX_VALUE;
      value = -1;

      for (int i2 = 0; i2 < keySet.size() - 1; i2++)
      {
        int p1 = keySet.get(i2),
            p2 = keySet.get(i2 + 1),
            dx = p2 - p1;

        if (dx < alternation * falpha)
        {
          if (dx < shift)
          {
            shift = dx;
            value = p1;
          }
        }
      }

      if (shift != Integer.MAX_VALUE)
      {
        int p1 = value,
            p2 = keySet.get(keySet.indexOf(value) + 1),
            dx = shift,
            min = 0;

        // The lower key p1 hands its group to p2. With keys 10, 12, 50 and alternation 5, key 10
        // merges into 12 (dx 2) and 50 moves to 52.
        updateIndex(xgroup, keyPositions, p1, p2);

        min = keySet.indexOf(value);

        // Walking from the top down keeps a shifted key from landing on a key that has not moved
        // yet, which putGroup would merge into one group.
        for (int i4 = keySet.size() - 1; i4 >= min + 2; i4--)
        {
          added = keySet.get(i4);
          keySet.set(i4, added + shift);
          updateIndex(xgroup, keyPositions, added, added + shift);
        }

        min = 0;

        // positions merged into p2 join its group, later ones are shifted
        for (int i3 = this.positions.size() - 1; i3 >= min; i3--)
        {
          // The descending index lets positions.remove run without skipping entries. A merged
          // position's count is dropped, and positions above p2 keep their counts under the
          // shifted value.
          added = positions.get(i3);
          if (added > value && added <= p2)
          {
            positions.remove(i3);
            updateIndex(xgroup, positionGroup, added, p2);
            transferGroup(xgroup, keyPositions, positionGroup, p2);
            this.counts.remove(added);
          }

          if (added > p2)
          {
            positions.set(i3, added + dx);
            updateIndex(xgroup, positionGroup, added, added + dx);
            shiftKey(this.counts, added, added + dx);
          }
        }
        // Removing p1 shrinks keySet by one per merge, which bounds the loop.
        keySet.removeElement(value);
      }
      else
      {
        break;
      }
    }
    return keySet;
  }

  /**
   * update index with group
   *
   * @param xgroup IntHashtable
   * @param positionGroup Hashtable
   * @param value int
   * @param pos int
   */
  private void updateIndex(IntHashtable xgroup, Hashtable positionGroup, int value,int pos)
  {
    // Moves the group listed under value to pos and points each member's xgroup entry at pos.
    // Nothing happens when value has no group, and an existing group at pos absorbs the moved one.
    Integer valueInteger = new Integer(value);
    IntArrayList group = (IntArrayList) positionGroup.get(valueInteger);
    if (group != null)
    {
      int k = 0;
      for (int j = group.size() - 1; j >= k; j--)
      {
        value = group.get(j);
        if (xgroup.containsKey(value))
        {
          xgroup.put(value, pos);
        }
      }
      positionGroup.remove(valueInteger);
      valueInteger = new Integer(pos);
      putGroup(positionGroup, valueInteger, group);
    }
  }

  /**
   * buildGroups passes the tables swapped, so there it moves a position's group from the position
   * table into the key table; with no group under key it does nothing.
   */
  private void transferGroup(IntHashtable xgroup, Hashtable positionGroup,
                             Hashtable keyGroup, int key)
  {
    Integer keyInteger = new Integer(key);
    // there can be only group or posgroup
    if (keyGroup.containsKey(keyInteger))
    {
      IntArrayList group = (IntArrayList) keyGroup.get(keyInteger);
      keyGroup.remove(keyInteger);
      putGroup(positionGroup, keyInteger, group);
    }
  }

  /**
   * Moves a count entry to a new key; absent keys are left alone.
   */
  private void shiftKey(IntHashtable hash, int key, int newKey)
  {
    if (hash.containsKey(key))
    {
      int value = hash.get(key);
      hash.remove(key);
      hash.put(newKey, value);
    }
  }

  /**
   * Handles spans from narrowest upward, so a wide span only fills columns its narrower spans left
   * at zero. The requested width, minus columns already set, is split evenly over the still-empty
   * columns and the remainder is dropped. Span 2 with width 90 and one column already 30 gives the
   * other two 30 each. The loop is skipped when alternation is not positive.
   */
  private int[] fillGaps(Hashtable usedCount, IntArrayList align,int[] alignResult)
  {
    int w, gap, count, len, tmp, cell;
    long longKey;

    for (int relatePos = 0;
         alternation > 0&&!usedCount.isEmpty(); relatePos++)
    {
      Enumeration keys = usedCount.keys();
      while (keys.hasMoreElements())
      {
        longKey = ((Long)keys.nextElement()).longValue();
        w = ExcelToolkit.getFactor2FromKey(longKey);
        if (Math.abs(w) == relatePos)
        {
          gap = ((Integer) usedCount.get(new Long(longKey)))
              .intValue();
          tmp = w;

          w = ExcelToolkit.getFactor1FromKey(longKey);
          len = gap;
          count = tmp;
          for (int j = 0; j <= tmp; j++)
          {
            cell = alignResult[w + j];
            if (cell != 0)
            {
              len -= cell;
              count--;
            }
          }

          if (len > 0&&count >= 0)
          {
            gap = len / (count + 1);
            for (int j = 0; j <= tmp; j++)
            {
              if (alignResult[w + j] == 0)
              {
                alignResult[w + j] = gap;
              }
            }
          }
          usedCount.remove(new Long(longKey));
        }
      }
    }
    // Columns no span touched, or left empty because nothing remained to spread, take the original
    // distance between their two keys.
    for (int k = 0; k < alignResult.length; k++)
    {
      if (alignResult[k] == 0)
      {
        // not active this position;
        alignResult[k] = align.get(k + 1) - align.get(k);
      }
    }
    return alignResult;
  }

  /**
   * Appends posValue to the list under keyValue, creating the list on first use.
   */
  private void addToGroup(Hashtable positionGroup, int keyValue, int posValue)
  {
    Integer keyInteger = new Integer(keyValue);
    IntArrayList Array = null;
    if (positionGroup.containsKey(keyInteger))
    {
      Array = (IntArrayList) positionGroup.get(keyInteger);
      Array.add(posValue);
      positionGroup.put(keyInteger, Array);
    }
    else
    {
      Array = new IntArrayList();
      Array.add(posValue);
      positionGroup.put(keyInteger, Array);
    }
  }

  private void putGroup(Hashtable group, Integer keyInteger,
                        IntArrayList posarry)
  {
    // An existing list at the key absorbs the other one, so two groups merge under one key.
    if (group.containsKey(keyInteger))
    {
      IntArrayList array = (IntArrayList) group.get(keyInteger);
      array.addAll(posarry);
      group.put(keyInteger, array);
    }
    else
    {
      group.put(keyInteger, posarry);
    }
  }

}
