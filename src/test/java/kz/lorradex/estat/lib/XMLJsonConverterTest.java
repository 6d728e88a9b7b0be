package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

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
        XMLJsonConverter.Item host = XMLJsonConverter.fromURL("stat.example.kz:80/index", "UTF-8");
        assertNull(host.find("protocol"));
        assertEquals("kz", host.find("server-info/server-domains").children.get(0).value);
    }
}
