package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

public class XMLJsonConverterTest {

    @Test
    void reportRoundTripsBetweenJsonAndXml() throws Exception {
        String json = FormParserTest.resource("/report.json");
        String xml = XMLJsonConverter.jsonToXML(json, "root");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><clientin>BIN123456789012</clientin>"));
        assertTrue(xml.contains("<parts><item><idx>0</idx><elements><item><type>TEXTBOX</type><idx>0</idx><value>25</value></item>"));

        String indexed = XMLJsonConverter.jsonToXML(json, "root", true);
        assertTrue(indexed.contains("<parts><item0><idx>0</idx><elements><item0>"));
        assertTrue(indexed.contains("<item1><idx>1</idx>"));

        // values come back as strings, in the same places
        var back = JsonParser.parseString(XMLJsonConverter.xmlToJSON(xml)).getAsJsonObject();
        // a one-item list cannot be told from an object in XML: it comes back as {"item": ...}
        var table = back.getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonObject("elements").getAsJsonObject("item")
                .getAsJsonObject("value").getAsJsonArray("rows");
        assertEquals(5, table.size());
        assertEquals("Молоко", table.get(2).getAsJsonObject().getAsJsonArray("cells").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("2", back.getAsJsonObject("timetaken").get("idx").getAsString());
        assertEquals("ivanov@example.kz", back.getAsJsonArray("parts").get(2).getAsJsonObject().getAsJsonArray("elements").get(3)
                .getAsJsonObject().get("value").getAsString());
        assertEquals("{}", XMLJsonConverter.xmlToJSON("<r>text</r>"));
        assertTrue(XMLJsonConverter.jsonToXML("{\"a\":\"x<y&z\"}").contains("<object><a>x&lt;y&amp;z</a></object>"));
        // a string ending in an escaped backslash ends at its quote; bare array items lose the
        // spaces and line breaks around them
        assertTrue(XMLJsonConverter.jsonToXML("{\"a\":\"x\\\\\",\"b\":[1 , 2\n],\"c\":[\"y\\\\\"]}")
                .endsWith("<object><a>x\\</a><b><item>1</item><item>2</item></b><c><item>y\\</item></c></object>"));
        // apostrophes stay as they are and a tab is escaped, as JSON allows
        assertEquals("{\"a\":\"it's\\tok\"}", XMLJsonConverter.xmlToJSON("<r><a>it&apos;s\tok</a></r>"));
    }

    @Test
    void urlSplitsIntoItsParts() throws Exception {
        XMLJsonConverter.Item url = XMLJsonConverter.fromURL("https://user:pw@stat.example.kz:8443/a/page?x=1&y=%D0%B0&z", null);
        assertEquals("https", url.find("protocol").value);
        assertEquals("user", url.find("server-info/user-name").value);
        assertEquals("pw", url.find("server-info/user-pass").value);
        assertEquals("8443", url.find("server-info/port").value);
        assertEquals("page", url.find("path-items").children.get(1).value);
        assertEquals("а", url.find("query-params/y").value);
        assertEquals("", url.find("query-params/z").value);
        // a name the server info lacks is not found, also past the port's key
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> url.find("server-info/user-mail")));
        // after a protocol the host is server info even without port or credentials
        XMLJsonConverter.Item plain = XMLJsonConverter.fromURL("http://stat.example.kz/a", null);
        assertEquals("stat", plain.find("server-info/server-domains").children.get(2).value);
        assertEquals("a", plain.find("path-items").children.get(0).value);
        XMLJsonConverter.Item host = XMLJsonConverter.fromURL("stat.example.kz:80/index", "UTF-8");
        assertNull(host.find("protocol"));
        assertEquals("kz", host.find("server-info/server-domains").children.get(0).value);
    }
}
