/*
 * Holds 3-D view settings for a chart as seven shorts: rotation, elevation, distance, height,
 * depth, gap and a set of option bits. The setters clamp or wrap their input and keep related
 * option bits consistent, while the seven-argument constructor and input store values without
 * checks.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Chart3D extends Biff {
    public final static short PERSPECTIVE = 1;
    public final static short CLUSTER = 2;
    public final static short AUTOSCALING = 4;
    public final static short WALLS = 0x0020;

    short rotation;
    short elevation;
    short distance;
    short height;
    short depth;
    short gap;
    short options;

    public Chart3D() {
        // The defaults give height and depth 100 and options 0x0015: bit 0x0010 from setNotPie,
        // plus AUTOSCALING and PERSPECTIVE, with CLUSTER cleared.
        length = 14;
        height=100;
        depth=100;
        setNotPie(true);
        setScaling(true);
        setPerspective(true);
        setCluster(false);
    }

    public Chart3D(short rotation, short elevation, short distance, short height, short depth, short gap, short options) {
        this.rotation = rotation;
        this.elevation = elevation;
        this.distance = distance;
        this.height = height;
        this.depth = depth;
        this.gap = gap;
        this.options = options;
        length = 14;
    }

    public void setDistance(short distance) {
        // Distance is clamped to 0 through 100, and setting any distance also turns perspective
        // on.
        if (distance < 0) {
            distance = 0;
        }
        if (distance > 100) {
            distance = 100;
        }
        setPerspective(true);
        this.distance = distance;
    }

    public void setRotation(short rotation) {
        // A negative angle wraps once by adding 360, so -30 becomes 330; a value below -360 stays
        // negative after that one step.
        if (rotation < 0) {
            rotation = (short) (360 + rotation);
        }
        this.rotation = rotation;
    }

    public void setElevation(short elevation) {
        // Values beyond plus or minus 90 are shifted 90 toward zero rather than clamped: 120
        // becomes 30 and -120 becomes -30.
        if (elevation > 90) {
            elevation -= 90;
        }
        else if (elevation < -90) {
            elevation += 90;
        }
        this.elevation = elevation;
    }

    public void setDepth(short depth) {
        // Depth is clamped to 1 through 2000.
        if (depth < 1) {
            depth = 1;
        }
        if (depth > 2000) {
            depth = 2000;
        }
        this.depth = depth;
    }

    public void setGap(short gap) {
        this.gap = gap;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public final int opcode() {
        return 4154;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        // The body is 14 bytes: seven shorts in field order, which input reads back in the same
        // order.
        writeShort(writer, rotation);
        writeShort(writer, elevation);
        writeShort(writer, distance);
        writeShort(writer, height);
        writeShort(writer, depth);
        writeShort(writer, gap);
        writeShort(writer, options);
        return length + 4;
    }

    public void input(RandomAccessStream reader) throws IOException {
        rotation = readShort(reader);
        elevation = readShort(reader);
        distance = readShort(reader);
        height = readShort(reader);
        depth = readShort(reader);
        gap = readShort(reader);
        options = readShort(reader);
    }

    public boolean isPerspective() {
        return (options & PERSPECTIVE) == 1;
    }

    public void setPerspective(boolean perspective) {
        options = (short) (perspective ? options | PERSPECTIVE : options & ~PERSPECTIVE);
    }

    public boolean isCluster() {
        return (options & CLUSTER) == 2;
    }

    public void setCluster(boolean cluster) {
        options = (short) (cluster ? options | CLUSTER : options & ~CLUSTER);
    }

    public boolean isScaling() {
        return (options & AUTOSCALING) == 4;
    }

    public void setScaling(boolean scaling) {
        options = (short) (scaling ? options | AUTOSCALING : options & ~AUTOSCALING);
    }

    public void setNotPie(boolean notPie) {
        // Bit 0x0010 has no named constant. Clearing it also clears PERSPECTIVE and AUTOSCALING,
        // so a pie view drops both.
        options = (short) (notPie ? options | 0x0010 : options & ~0x0010);
        if (!notPie) {
            setPerspective(false);
            setScaling(false);
        }
    }

    public boolean isWall() {
        // WALLS is bit 0x0020, separate from the other four option bits.
        return (options & WALLS) == 0x0020;
    }

    public void setWall(boolean wall) {
        options = (short) (wall ? options | WALLS : options & ~WALLS);
    }
}
