package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * An area of a map (type 41): its shape (1 rect, 2 circle, 3 polygon, 4 a group of polygons),
 * the points of its outline in report units relative to the area, and its alternative text.
 * For a group, groupPoints holds the number of points of each part.
 */
public class DSArea extends DSContainer {

  int shapeType = 1;

  String alt = "";

  int[][] polygon = new int[0][2];

  int[] groupPoints = new int[0];

  public int getShapeType() {
    return shapeType;
  }

  public String getAlt() {
    return alt;
  }

  public int[][] getPolygon() {
    return polygon;
  }

  public int[] getGroupPoints() {
    return groupPoints;
  }

  /**
   * The index of the first point of each part of a group: 0, then the sums of the counts
   * before it. Counts 3, 4 give 0, 3.
   */
  public int[] getCoordParts() {
    int[] parts = new int[groupPoints.length];
    for (int i = 1; i < parts.length; i++)
      parts[i] = parts[i - 1] + groupPoints[i - 1];
    return parts;
  }

  protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
    super.readProperties(in, ds);
    shapeType = in.readInt();
    alt = in.readUTF();
    int n = in.readInt();
    polygon = new int[n][2];
    for (int i = 0; i < n; i++) {
      polygon[i][0] = in.readInt();
      polygon[i][1] = in.readInt();
    }
    n = in.readInt();
    groupPoints = new int[n];
    for (int i = 0; i < n; i++)
      groupPoints[i] = in.readInt();
  }

  protected void writeProperties(DataOutput out) throws IOException {
    super.writeProperties(out);
    out.writeInt(shapeType);
    out.writeUTF(alt);
    out.writeInt(polygon.length);
    for (int i = 0; i < polygon.length; i++) {
      out.writeInt(polygon[i][0]);
      out.writeInt(polygon[i][1]);
    }
    out.writeInt(groupPoints.length);
    for (int i = 0; i < groupPoints.length; i++)
      out.writeInt(groupPoints[i]);
  }

  protected int propLength() {
    return super.propLength() + 4 + 2 + UTFLength(alt) + 4 + polygon.length * 8 + 4
        + groupPoints.length * 4;
  }

  public Object copyObject() {
    return dup(new DSArea());
  }

  public DSArea dup(DSArea area) {
    super.dup(area);
    area.shapeType = shapeType;
    area.alt = alt;
    area.polygon = polygon;
    area.groupPoints = groupPoints;
    return area;
  }
}
