package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import jet.datastream.TOCNode;
import jet.datastream.TOCNodeBuilder;
import jet.ie.io.PJFDataInput;

import org.junit.jupiter.api.Test;

class StreamObjectTest {
    private static TOCNode node(String name, int page) {
        TOCNode n = new TOCNode();
        n.setName(name);
        n.setValue(name + " value");
        n.setNodeDisplayValue(name);
        n.setPage(page);
        return n;
    }

    @Test
    void tableOfContentsTreeReadsBackAsWritten() throws Exception {
        TOCNode root = node("Report", 1);
        TOCNode east = node("East", 1);
        east.add(node("Boston", 2));
        east.add(node("New York", 3));
        root.add(east);
        root.add(node("West", 4));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TOCNode.output(new DataOutputStream(bytes), root);

        PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(bytes.toByteArray()));
        in.setVersion(0);
        TOCNodeBuilder builder = new TOCNodeBuilder();
        TOCNode back = builder.input(in);

        assertTrue(builder.isSuccess());
        assertEquals("Report", back.getName());
        assertEquals(2, back.getNodeCount());
        TOCNode readEast = (TOCNode) back.getNode(0);
        assertEquals("East value", readEast.getValue());
        assertEquals(2, readEast.getNodeCount());
        assertEquals("New York", ((TOCNode) readEast.getNode(1)).getName());
        assertEquals(3, ((TOCNode) readEast.getNode(1)).getPage());
        assertEquals(4, ((TOCNode) back.getNode(1)).getPage());
    }
}
