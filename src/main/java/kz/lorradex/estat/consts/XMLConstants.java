/*
 * Holds reusable markup fragments that other code joins into XML documents: an XML declaration, a
 * stylesheet with one root template, an Excel XML workbook wrapper, and XML Schema pieces. Header
 * and footer pairs are meant to enclose content built elsewhere. The fields are public, static and
 * not final, so any code can reassign them and every later reader sees the new value.
 */
package kz.lorradex.estat.consts;

public final class XMLConstants {

    public static String XML_HEADER     = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * The template matching the root "/" has an empty body, so applying this stylesheet to any
     * input produces no output; it also replaces the built-in rules that would otherwise copy text
     * nodes.
     */
    public static String EMPTY_XSL      = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">" +
                                          "<xsl:template match=\"/\"></xsl:template>" +
                                          "</xsl:stylesheet>";

    /**
     * Opens the Workbook root and declares its namespaces but leaves it unclosed, so
     * EXCEL_XML_FOOTER must be appended after the worksheet content.
     */
    public static String EXCEL_XML_HEADER = "<?xml version=\"1.0\"?>\n" +
                                             "<?mso-application progid=\"Excel.Sheet\"?>\n" +
                                             "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"\n" +
                                             "xmlns:o=\"urn:schemas-microsoft-com:office:office\"\n" +
                                             "xmlns:x=\"urn:schemas-microsoft-com:office:excel\"\n" +
                                             "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"\n" +
                                             "xmlns:html=\"http://www.w3.org/TR/REC-html40\">\n";

    public static String EXCEL_XML_FOOTER = "</Workbook>"; 

    /**
     * Declares the named type IdxAndText, which needs exactly one integer idx and one string text,
     * in either order because of xsd:all; it uses the xsd prefix, so it only works inside the
     * schema opened by XSD_HEADER.
     */
    public static String XSD_IDX_AND_TEXT_TYPE = "<xsd:complexType name=\"IdxAndText\">\n" +
                                                 "<xsd:all>\n" +
                                                 "<xsd:element name=\"idx\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\"></xsd:element>\n" +
                                                 "<xsd:element name=\"text\" minOccurs=\"1\" maxOccurs=\"1\">\n" +
                                                 "<xsd:simpleType>\n" +
                                                 "<xsd:restriction base=\"xsd:string\"/>\n" +
                                                 "</xsd:simpleType>\n" +
                                                 "</xsd:element>\n" +
                                                 "</xsd:all>\n" +
                                                 "</xsd:complexType>";

    /**
     * Same shape as IdxAndText, with value in place of text.
     */
    public static String XSD_IDX_AND_VALUE_TYPE = "<xsd:complexType name=\"IdxAndValue\">\n" +
                                                 "<xsd:all>\n" +
                                                 "<xsd:element name=\"idx\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\"></xsd:element>\n" +
                                                 "<xsd:element name=\"value\" minOccurs=\"1\" maxOccurs=\"1\">\n" +
                                                 "<xsd:simpleType>\n" +
                                                 "<xsd:restriction base=\"xsd:string\"/>\n" +
                                                 "</xsd:simpleType>\n" +
                                                 "</xsd:element>\n" +
                                                 "</xsd:all>\n" +
                                                 "</xsd:complexType>";

    /**
     * Opens the schema element, binds the xsd prefix and makes local elements namespace-qualified;
     * it stays open until XSD_FOOTER is appended.
     */
    public static String XSD_HEADER = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n" +
                                       "elementFormDefault=\"qualified\">";

    public static String XSD_FOOTER = "</xsd:schema>";

}
