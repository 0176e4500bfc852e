/*
 * Serializes an Opml tree to an indented UTF-8 XML string through an XmlSerializer that writes
 * into a StringWriter. The document is the opml root with its optional version, a head with one
 * element per non-null Head entry, and a body written by the recursive writeOutlines. Setup, I/O,
 * argument and state failures from the serializer are all rethrown as OpmlWriteException. The
 * string is returned only after endDocument has completed.
 */
package com.app.sky.rss.opml;

import com.app.sky.rss.opml.entity.Head;
import com.app.sky.rss.opml.entity.Opml;
import com.app.sky.rss.opml.entity.Outline;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

/**
 * Serializes an OPML document to a string. Null head elements and null attributes are left out.
 */
public class OpmlWriter {

    public String write(Opml opml) throws OpmlWriteException {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            // If the serializer rejects this feature it throws an unchecked exception, which the
            // catches below turn into OpmlWriteException.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "opml");
            // A null version leaves the attribute out instead of writing an empty one.
            if (opml.getVersion() != null) {
                serializer.attribute(null, "version", opml.getVersion());
            }
            serializer.startTag(null, "head");
            Head head = opml.getHead();
            // The head element is always written; it stays empty when there is no Head or every
            // value is null.
            if (head != null) {
                // Head keeps its values in a LinkedHashMap, so elements come out in the fixed
                // order of Head's constructor.
                for (Map.Entry<String, String> element : head.getElements().entrySet()) {
                    if (element.getValue() != null) {
                        serializer.startTag(null, element.getKey());
                        serializer.text(element.getValue());
                        serializer.endTag(null, element.getKey());
                    }
                }
            }
            serializer.endTag(null, "head");
            serializer.startTag(null, "body");
            // A null body still writes an empty body element, which OpmlParser accepts, since it
            // only checks that body appeared.
            if (opml.getBody() != null) {
                writeOutlines(serializer, opml.getBody().getOutlines());
            }
            serializer.endTag(null, "body");
            serializer.endTag(null, "opml");
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            throw new OpmlWriteException(e);
        } catch (IOException e) {
            throw new OpmlWriteException(e);
        } catch (IllegalArgumentException e) {
            throw new OpmlWriteException(e);
        } catch (IllegalStateException e) {
            throw new OpmlWriteException(e);
        }
        // Reached only when every serializer call succeeded; after a failure the partial output is
        // discarded.
        return writer.toString();
    }

    /**
     * Writes each outline's non-null attributes, then its sub-elements before its end tag, so the
     * written nesting matches the tree. Recursion goes as deep as the outlines nest. Attributes
     * keep the order of the outline's map, which for parsed outlines is document order because
     * BodyHandler fills a LinkedHashMap.
     */
    private void writeOutlines(XmlSerializer serializer, List<Outline> outlines) throws IOException {
        for (Outline outline : outlines) {
            serializer.startTag(null, "outline");
            for (Map.Entry<String, String> attribute : outline.getAttributes().entrySet()) {
                if (attribute.getValue() != null) {
                    serializer.attribute(null, attribute.getKey(), attribute.getValue());
                }
            }
            writeOutlines(serializer, outline.getSubElements());
            serializer.endTag(null, "outline");
        }
    }
}
