/*
 * Fetches a text list of RSS sources over HTTP, turns each well-formed line into an RssSource, and
 * falls back to MyConstants when none can be read. getSources builds a new list on each call.
 * MyHandler is a SAX handler that collects sources from XML in which each source element has name,
 * address and description children. Its list exists only after the parser has called
 * startDocument. The two ad flags are constants.
 */
package com.app.sky.rss;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OnlineParameterParser {

    private static String FileURL = "https://sources.example/rss.txt";

    private static String nameStr = "[name]";
    private static String addressStr = "[address]";
    private static String descriptionStr = "[description]";

    public static List<RssSource> getSources()
    {
        List<RssSource> sources = new ArrayList<>();
        // The remote file is decoded as GBK. The try-with-resources closes the reader and its
        // stream whether the loop finishes or throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(FileURL).openStream(), "GBK"))) {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Each line holds "[name] ... [address] ... [description] ..."
                int nameIndex = line.indexOf(nameStr);
                int addressIndex = line.indexOf(addressStr);
                int descriptionIndex = line.indexOf(descriptionStr);
                // A line missing any of the three tags, or with them out of order or with no room
                // for a field, is skipped.
                if (nameIndex >= 0 && addressIndex > nameIndex + nameStr.length()
                        && descriptionIndex > addressIndex + addressStr.length()
                        && line.length() > descriptionIndex + descriptionStr.length()) {
                    // For "[name] News [address] x [description] y", nameIndex is 0, so the name
                    // starts at 6 and ends before index 11. That substring is " News", which trims
                    // to "News".
                    String name = line.substring(nameIndex+nameStr.length(), addressIndex -1).trim();
                    String address = line.substring(addressIndex+addressStr.length(), descriptionIndex -1).trim();
                    String description = line.substring(descriptionIndex+descriptionStr.length(), line.length() - 1).trim();
                    // A field that trims to empty drops the whole line rather than adding a
                    // partial source.
                    if (!name.isEmpty() && !address.isEmpty() && !description.isEmpty())
                        sources.add(new RssSource(name, address, description));
                }
                System.out.println(line);
            }
        } catch (IOException e) {
            // A failed connection or read ends the loop, but any sources parsed before it are
            // kept.
            e.printStackTrace();
        }
        finally {
            // Fall back to the built-in recommended sources
            if (sources.size() == 0)
            {
                // This also runs after a caught IOException, so a download that fails or yields
                // nothing ends with the built-in rows. Each row's first three columns supply the
                // name, address and description.
                for (int i = 0; i < MyConstants.RecommendSources.length; i++)
                    sources.add(new RssSource(MyConstants.RecommendSources[i][0],
                            MyConstants.RecommendSources[i][1],
                            MyConstants.RecommendSources[i][2]));
            }
        }
        return sources;
    }

    public static class MyHandler extends DefaultHandler
    {
        private List<RssSource> list;
        private RssSource source;
        private String tempString;

        @Override
        public void startDocument() throws SAXException {
            // Each document gets a new list, so a reused handler returns only the last document's
            // sources. getList returns null before parsing starts.
            list = new ArrayList<>();
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if ("source".equals(qName))
                source = new RssSource();
            // The parser may deliver an element's text in several chunks, which characters joins.
            tempString = "";
            super.startElement(uri, localName, qName, attributes);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if ("source".equals(qName))
                list.add(source);
            else if ("name".equals(qName))
                source.setName(tempString);
            else if ("address".equals(qName))
                source.setAddress(tempString);
            else if ("description".equals(qName))
                source.setDescription(tempString);
            super.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Each chunk is appended to the text gathered since the most recent start tag.
            tempString += new String(ch, start, length);
            super.characters(ch, start, length);
        }

        public List<RssSource> getList()
        {
            return list;
        }
    }

    /**
     * Both ad flags return true, so nothing in this code switches ads off.
     */
    public static boolean infoListAdEnable()
    {
        return true;
    }

    public static boolean infoDetailsAdEnable()
    {
        return true;
    }
}
