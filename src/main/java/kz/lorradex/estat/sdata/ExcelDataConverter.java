/*
 * Builds a SpreadsheetML workbook as one XML string from a form structure string and a JSON data
 * string. A caller sets the structure, the data and the title-page fields, calls prepareDocument,
 * and then calls toString. prepareDocument parses the structure with FormParser and creates one
 * sheet per form part, with one element per form element. It then walks the JSON and appends the
 * values to those sheets and elements, matching them purely by position. toString registers the
 * styles into the shared style set and writes the document properties, the styles, a fixed
 * title-page worksheet and one worksheet per sheet, in that order.
 */
package kz.lorradex.estat.sdata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import kz.lorradex.estat.consts.XMLConstants;
import kz.lorradex.estat.isclass.JsonClassBeanRemote;
import kz.lorradex.estat.lib.Column;
import kz.lorradex.estat.lib.Element;
import kz.lorradex.estat.lib.ElementClass;
import kz.lorradex.estat.lib.ElementTable;
import kz.lorradex.estat.lib.ElementTextBox;
import kz.lorradex.estat.lib.ElementType;
import kz.lorradex.estat.lib.Field;
import kz.lorradex.estat.lib.FormParser;
import kz.lorradex.estat.lib.StatForm;
import kz.lorradex.estat.lib.StatFormPart;

import org.apache.commons.lang.StringEscapeUtils;

public class ExcelDataConverter {

	/**
	 * Title texts and report period shown on the title page; the r* and k* pairs fill the Russian
	 * and Kazakh header rows respectively.
	 */
	private String rTitleName;
	private String kTitleName;
	private String rTitleConfirmed;
	private String kTitleConfirmed;
	private String formName;
	private int rYear;
	private int rMonth;
	private String periodName;
	private String respName;

	/**
	 * Classifier texts written as they are into the last field row of the title page.
	 */
	private String oked2009Text;
	private String krpText;
	private String kfsText;
	private String katoText;

	/**
	 * Sheets in form-part order; the data pass looks sheets up by index, so this order must match
	 * the order of the JSON parts.
	 */
	private ArrayList<ExcelDataSheet> dataSheets = new ArrayList<ExcelDataSheet>();
	/**
	 * Styles emitted inside the Styles block; toString adds the fixed styles again on every call,
	 * and whether repeats collapse depends on ExcelDataStyle's equality.
	 */
	private HashSet<ExcelDataStyle> dataStyles;

	/**
	 * Export time, formatted once at construction and reused in the document properties and in
	 * every page footer.
	 */
	private String curDate;
	/**
	 * Referer and certificate serial number go only into page footers, XML-escaped there.
	 */
	private String referer;
	private String certSN;

	/**
	 * Style IDs used only by the title page; each is defined in addTitleStyles before it is
	 * referenced.
	 */
	private static final String STYLE_sTopLineSmallHeight = "sTopLineSmallHeight";
	private static final String STYLE_sBotLineSmallHeight = "sBotLineSmallHeight";
	private static final String STYLE_sTitlePageTitles = "sTitlePageTitles";
	private static final String STYLE_sTitlePageFieldNames = "sTitlePageFieldNames";
	private static final String STYLE_sTitlePageFieldValues = "sTitlePageFieldValues";
	private static final String STYLE_sTitlePageFieldNames2 = "sTitlePageFieldNames2";
	private static final String STYLE_sTitlePageRespName = "sTitlePageRespName";

	/**
	 * Public IDs of the styles defined in addDataStyles, so other classes can refer to the same
	 * names.
	 */
	public static final String STYLE_sTitleRowStyle = "sTitleRowStyle";
	public static final String STYLE_sTableHeaderStyle = "sTableHeaderStyle";
	public static final String STYLE_sTableDataStyle = "sTableDataStyle";

	/**
	 * Raw form structure (parsed by FormParser) and raw JSON answers; prepareDocument needs both.
	 */
	private String structure;
	private String data;

	public ExcelDataConverter() {
		// The pattern yields text made of digits, dots, colons and a space, so it can be placed
		// into XML without escaping.
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		this.curDate = df.format(new Date());

		this.dataSheets = new ArrayList<ExcelDataSheet>();
		this.dataStyles = new HashSet<ExcelDataStyle>();
	}

	/**
	 * Rebuilds the sheets from structure and data; it must run before toString, or only the title
	 * page and any sheets added by hand are written.
	 */
	public void prepareDocument() throws NamingException {
		if (this.data == null || this.structure == null) {
			throw new IllegalArgumentException(
					"Данные и структура документа должны быть определены перед экспортом");
		}
		// Clearing first makes repeated calls rebuild rather than append, but it also drops any
		// sheets added earlier through addDataSheet.
		this.dataSheets.clear();

		// Structure must come first, because the data step indexes into the sheets and their
		// elements and appends to the rows created here.
		createExcelSheetsFromStructure();
		addDataToExcelSheets();
	}

	/**
	 * Creates the sheets in the same order as the parsed parts, which is the order the JSON parts
	 * are later matched against.
	 */
	private void createExcelSheetsFromStructure() {
		StatForm form = FormParser.ParseToForm(this.structure);
		ArrayList<StatFormPart> parts = form.getParts();
		for (StatFormPart p : parts) {
			createExcelSheetFromPart(p);
		}
	}

	private void createExcelSheetFromPart(StatFormPart part) {
		if (part == null) {
			throw new IllegalArgumentException(
					"Параметр part должен иметь значение.");
		}
		// The sheet name is the part's title; toString escapes it when it writes the worksheet
		// attribute.
		ExcelDataSheet sheet = new ExcelDataSheet(part.getRTitle());
		this.dataSheets.add(sheet);

		ArrayList<Element> elems = part.getElements();
		for (Element elem : elems) {
			// The last sheet in the list is the one just added for this part.
			createElementInExcelSheet(elem, this.dataSheets
					.get(this.dataSheets.size() - 1));
		}
	}

	/**
	 * Lays out one form element as header and label rows; the element is added before the switch
	 * so that every form element, checkbox and radio groups included, holds a slot and element
	 * indexes stay aligned with the JSON elements array.
	 */
	private void createElementInExcelSheet(Element elem, ExcelDataSheet sheet) {
		ExcelDataElement excelElement = new ExcelDataElement(elem.getRTitle());
		sheet.addElement(excelElement);

		switch (elem.getType()) {
		case CLASS_SIMPLE:
		case CLASS_COMBO:
			// Row layout is a blank first cell, then the label; the second constructor argument is
			// the 1-based position the new cell will occupy, here 1 + 1 = 2. The data pass appends
			// code and name at positions 3 and 4.
			ArrayList<ExcelDataCell> classRow = new ArrayList<ExcelDataCell>();
			classRow.add(new ExcelDataCell());
			classRow.add(new ExcelDataCell(((ElementClass) elem).getRText(),
					classRow.size() + 1));
			excelElement.getDataRows().add(classRow);
			break;
		case TEXTBOX:
			// Same layout as class elements: a blank cell, then the label at position 2; the data
			// pass appends the value at position 3.
			ArrayList<ExcelDataCell> textRow = new ArrayList<ExcelDataCell>();
			textRow.add(new ExcelDataCell());
			textRow.add(new ExcelDataCell(((ElementTextBox) elem).getRText(),
					textRow.size() + 1));
			excelElement.getDataRows().add(textRow);
			break;
		case TABLE:
			// The first header row holds a blank cell and then one title cell for each column, at
			// positions 2, 3 and so on.
			ArrayList<ExcelDataCell> tblRow = new ArrayList<ExcelDataCell>();
			ArrayList<Column> columns = ((ElementTable) elem).getColumns();
			tblRow.add(new ExcelDataCell());
			for (Column col : columns) {
				ExcelDataCell cell = new ExcelDataCell(col.getRTitle(),
						tblRow.size() + 1);
				cell.setWidth(col.getWidth());
				tblRow.add(cell);
				// The list is only empty before the first addition, so the sheet records the width
				// of the first column of its first table only.
				if (sheet.getColWidths().isEmpty()) {
					sheet.getColWidths().add(Integer.valueOf(col.getWidth()));
				}
			}
			excelElement.getHeaderRows().add(tblRow);
			ArrayList<ArrayList<Field>> rows = ((ElementTable) elem).getRows();
			// headrowcount includes the column-title row, so only headrowcount - 1 further rows
			// are taken from the table's rows as header rows; for example, with 3 the titles row
			// plus rows 0 and 1 are used, and with 1 or less no extra rows are taken.
			for (int i = 0; i < ((ElementTable) elem).getHeadrowcount()
					.intValue() - 1; i++) {
				ArrayList<ExcelDataCell> tblRow2 = new ArrayList<ExcelDataCell>();
				tblRow2.add(new ExcelDataCell());
				for (Field fld : rows.get(i)) {
					tblRow2.add(new ExcelDataCell(fld.getRText(), tblRow2.size() + 1));
				}
				excelElement.getHeaderRows().add(tblRow2);
			}
			// Turns blank header cells into spans on their neighbours by walking bottom-to-top and
			// right-to-left, so spans pile up: a blank passes its own span plus one to the next
			// cell. For row 0 = [_, "A", "", ""], the blank at j=3 gives j=2 a span of its own
			// plus one, then j=2 gives "A" its span plus one, so "A" covers both blanks. colsCount
			// comes from the first header row, so every header row needs at least that many cells.
			if (excelElement.getHeaderRows().size() > 0) {
				int rowsCount = excelElement.getHeaderRows().size();
				int colsCount = excelElement.getHeaderRows().get(0).size();
				for (int i = rowsCount - 1; i >= 0; i--) {
					for (int j = colsCount - 1; j >= 0; j--) {
						if (excelElement.getHeaderRows().get(i).get(j).getData()
								.trim().equals("")) {
							if (i > 0) {
								if (j > 0) {
									// A blank with only blanks above it in its column has no
									// titled cell to extend downward, so it widens its left
									// neighbour instead.
									boolean upperEmpty = true;
									for (int k = i - 1; k >= 0; k--) {
										upperEmpty = upperEmpty
												&& excelElement.getHeaderRows()
														.get(k).get(j).getData()
														.trim().equals("");
									}
									if (upperEmpty) {
										excelElement.getHeaderRows().get(i)
												.get(j - 1)
												.setMergeAcross(
														excelElement
																.getHeaderRows()
																.get(i).get(j)
																.getMergeAcross() + 1);
									} else {
										// Otherwise the cell directly above grows downward by this
										// cell's vertical span plus one; if that cell is itself
										// blank, it passes the total further up when its row is
										// visited.
										excelElement
												.getHeaderRows()
												.get(i - 1)
												.get(j)
												.setMergeDown(
														excelElement
																.getHeaderRows()
																.get(i).get(j)
																.getMergeDown() + 1);
									}
								} else {
									// In the first column a blank can only extend the cell above,
									// since there is no left neighbour.
									excelElement
											.getHeaderRows()
											.get(i - 1)
											.get(j)
											.setMergeDown(
													excelElement
															.getHeaderRows()
															.get(i).get(j)
															.getMergeDown() + 1);
								}
							} else {
								// In the top row a blank can only widen its left neighbour; a
								// blank top-left cell changes nothing.
								if (j > 0) {
									excelElement
											.getHeaderRows()
											.get(i)
											.get(j - 1)
											.setMergeAcross(
													excelElement
															.getHeaderRows()
															.get(i).get(j)
															.getMergeAcross() + 1);
								}
							}
						}
					}
				}
			}
			// Blank cells are removed only after all spans are set, since the merge pass reads
			// them by index; removing right-to-left keeps the indexes of cells not yet visited
			// valid.
			for (int i = excelElement.getHeaderRows().size() - 1; i >= 0; i--) {
				for (int j = excelElement.getHeaderRows().get(i).size() - 1; j >= 0; j--) {
					if (excelElement.getHeaderRows().get(i).get(j).getData()
							.trim().equals("")) {
						excelElement.getHeaderRows().get(i).remove(j);
					}
				}
			}

			break;
		// Check and radio groups get no rows here; the data pass adds one row per option.
		case BOX_CHECK:
		case BOX_RADIO:
			break;
		default:
			throw new IllegalArgumentException(
					"Ошибка экспорта данных в Excel. Неверный тип элемента "
							+ elem.getType() + ".");
		}

	}

	/**
	 * Parses the data, accepting either a bare object or one wrapped under a "data" key, and hands
	 * each entry of "parts" to the sheet with the same index. Without "parts" nothing is added;
	 * more parts than sheets makes the list lookup throw; a root that is not an object makes Gson
	 * throw.
	 */
	private void addDataToExcelSheets() throws NamingException {
		JsonParser parser = new JsonParser();
		JsonElement o = parser.parse(this.data);
		if (o.getAsJsonObject().has("data")) {
			o = o.getAsJsonObject().getAsJsonObject("data");
		}
		if (o.getAsJsonObject().has("parts")) {
			JsonArray parts = o.getAsJsonObject().getAsJsonArray("parts");
			int num = 0;
			for (JsonElement p : parts) {
				addDataToExcelSheet(p, num);
				num++;
			}
		}
	}

	/**
	 * Feeds each JSON element to the element at the same position on this sheet, so the JSON
	 * elements must follow the structure's element order.
	 */
	private void addDataToExcelSheet(JsonElement part, int idx)
			throws NamingException {
		ExcelDataSheet sheet = this.dataSheets.get(idx);
		JsonArray elems = part.getAsJsonObject().getAsJsonArray("elements");
		int num = 0;
		for (JsonElement elem : elems) {
			addDataToExcelSheet(this.dataSheets.get(idx), elem, num);
			num++;
		}
	}

	private void addDataToExcelSheet(ExcelDataSheet sheet, JsonElement elem,
			int idx) throws NamingException {
		InitialContext ctx = new InitialContext();
		JsonClassBeanRemote classBean = null;
		Object ref = ctx
				.lookup(JsonClassBeanRemote.RemoteJNDIName);
		if (ref != null) {
			classBean = (JsonClassBeanRemote) ref;
		}
		ctx.close();
		// The JSON "type" is upper-cased and looked up by enum name; a name with no matching
		// constant makes valueOf throw IllegalArgumentException.
		ElementType type = ElementType.valueOf(elem.getAsJsonObject()
				.getAsJsonPrimitive("type").getAsString().toUpperCase());
		Calendar cal = Calendar.getInstance();
		cal.set(getrYear(), getrMonth(), 1);
		cal.add(Calendar.MONTH, 0);
		cal.add(Calendar.DATE, -1);
		switch (type) {
		case CLASS_SIMPLE:
		case CLASS_COMBO:
			// Class values are escaped and appended to the label row made from the structure,
			// giving [blank, label, code, rname]; that row must already exist, which holds for
			// class and textbox elements only.
			String code = StringEscapeUtils.escapeXml(elem.getAsJsonObject()
					.getAsJsonObject("value").getAsJsonPrimitive("code")
					.getAsString());
			String rname = StringEscapeUtils.escapeXml(elem.getAsJsonObject()
					.getAsJsonObject("value").getAsJsonPrimitive("rname")
					.getAsString());
			sheet.getElements()
					.get(idx)
					.getDataRows()
					.get(0)
					.add(new ExcelDataCell(code, sheet.getElements().get(idx)
							.getDataRows().get(0).size() + 1));
			sheet.getElements()
					.get(idx)
					.getDataRows()
					.get(0)
					.add(new ExcelDataCell(rname, sheet.getElements().get(idx)
							.getDataRows().get(0).size() + 1));
			break;
		case TEXTBOX:
			// The textbox value is escaped and appended after the label, at position 3.
			String val = StringEscapeUtils.escapeXml(elem.getAsJsonObject()
					.getAsJsonPrimitive("value").getAsString());

			sheet.getElements()
					.get(idx)
					.getDataRows()
					.get(0)
					.add(new ExcelDataCell(val, sheet.getElements().get(idx)
							.getDataRows().get(0).size() + 1));
			break;
		case TABLE:
			// Each JSON row becomes a new data row below the header, starting with a blank cell so
			// its values line up under the column titles.
			JsonArray rows = elem.getAsJsonObject().getAsJsonObject("value")
					.getAsJsonArray("rows");
			for (JsonElement row : rows) {
				ArrayList<ExcelDataCell> tableRow = new ArrayList<ExcelDataCell>();
				tableRow.add(new ExcelDataCell());
				JsonArray cells = row.getAsJsonObject()
						.getAsJsonArray("cells");
				for (JsonElement cell : cells) {
					// Only cells whose "idx" text is shorter than 4 characters are exported; for
					// example a 3-character idx is kept and a 4-character one is skipped, which
					// shifts the later cells of that row left.
					if (cell.getAsJsonObject().getAsJsonPrimitive("idx")
							.getAsString().length() < 4) {
						String value = StringEscapeUtils.escapeXml(cell
								.getAsJsonObject()
								.getAsJsonPrimitive("value").getAsString());
						// Boolean cell values are shown as "0" and "V"; escaping has no effect on
						// these words, so the comparisons still match.
						if (value.equals("false")) {
							value = "0";
						}
						if (value.equals("true")) {
							value = "V";
						}
						tableRow.add(new ExcelDataCell(value, tableRow.size() + 1));
					}
				}
				sheet.getElements().get(idx).getDataRows().add(tableRow);
			}
			break;
		case BOX_CHECK:
		case BOX_RADIO:
			// Each option becomes its own row with no leading blank cell: a "V" or "0" mark, then
			// the option's rname or, when rname is missing, the checked flag as the text "true" or
			// "false".
			JsonArray checks = elem.getAsJsonObject().getAsJsonObject("value")
					.getAsJsonArray("checks");
			for (JsonElement check : checks) {
				ArrayList<ExcelDataCell> row = new ArrayList<ExcelDataCell>();
				if (check.getAsJsonObject().getAsJsonPrimitive("checked")
						.getAsBoolean()) {
					row.add(new ExcelDataCell("V", row.size() + 1));
				} else {
					row.add(new ExcelDataCell("0", row.size() + 1));
				}
				if (check.getAsJsonObject().has("rname")) {
					row.add(new ExcelDataCell(StringEscapeUtils.escapeXml(check
							.getAsJsonObject().getAsJsonPrimitive("rname")
							.getAsString()), row.size() + 1));
				} else {
					row.add(new ExcelDataCell(StringEscapeUtils.escapeXml(check
							.getAsJsonObject().getAsJsonPrimitive("checked")
							.getAsString()), row.size() + 1));
				}

				sheet.getElements().get(idx).getDataRows().add(row);
			}
			break;
		}
	}

	/**
	 * Workbook properties; curDate fills both the LastPrinted and Created fields.
	 */
	private String getExcelXMLDocProps() {
		return "<DocumentProperties xmlns=\"urn:schemas-microsoft-com:office:office\">\n"
				+ "<Author></Author>\n"
				+ "<LastAuthor></LastAuthor>\n"
				+ "<LastPrinted>"
				+ this.curDate
				+ "</LastPrinted>\n"
				+ "<Created>"
				+ this.curDate
				+ "</Created>\n"
				+ "<Company>Committee on Statistics of MNE</Company>\n"
				+ "<Version>12.00</Version>\n"
				+ "</DocumentProperties>\n"
				+ "<ExcelWorkbook xmlns=\"urn:schemas-microsoft-com:office:excel\">\n"
				+ "<ActiveSheet>0</ActiveSheet>\n"
				+ "<ProtectStructure>False</ProtectStructure>\n"
				+ "<ProtectWindows>False</ProtectWindows>\n"
				+ "</ExcelWorkbook>\n";
	}

	/**
	 * Writes the whole workbook: header, properties, styles, title page, data sheets, footer. It
	 * reads the sheets as they stand and adds the fixed styles to the shared set as a side effect;
	 * the styles come out in the set's iteration order after the Default style.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(
				XMLConstants.EXCEL_XML_HEADER);
		sb.append(getExcelXMLDocProps());

		// The styles must be in the set before it is written below, since the title page and the
		// sheets refer to them by ID.
		addTitleStyles();
		addDataStyles();

		sb.append("<Styles>");
		sb.append("<Style ss:ID=\"Default\" ss:Name=\"Normal\"><Alignment ss:Vertical=\"Bottom\"/><Borders/><Font ss:FontName=\"Calibri\" x:CharSet=\"204\" x:Family=\"Swiss\" ss:Size=\"11\" ss:Color=\"#000000\"/><Interior/><NumberFormat/><Protection/></Style>");

		for (ExcelDataStyle style : getDataStyles()) {
			sb.append(style);
		}

		sb.append("</Styles>");

		sb.append(getTitlePageAsString());

		for (ExcelDataSheet sheet : getDataSheets()) {
			// The sheet name is escaped because it is placed inside a quoted attribute.
			sb.append("<Worksheet  ss:Name=\"").append(StringEscapeUtils.escapeXml(sheet.getSheetName())).append("\">");
			sb.append(sheet.toString());
			// Data sheets use the portrait setup; the title page uses landscape.
			sb.append(getDefaultPortraitPageProps());
			sb.append("</Worksheet>");
		}

		sb.append(XMLConstants.EXCEL_XML_FOOTER);

		return sb.toString();
	}

	/**
	 * Defines the seven title-page style IDs: top and bottom border lines, wrapped top-left
	 * titles, bold field names, left-aligned values, right-aligned secondary names and bold
	 * respondent name.
	 */
	private void addTitleStyles() {
		ExcelDataStyle style = new ExcelDataStyle(STYLE_sTopLineSmallHeight);
		style.addTopBorderDefault();
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sBotLineSmallHeight);
		style.addBottomBorderDefault();
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTitlePageTitles);
		style.addFont();
		style.addAlignment("Left", "Top", true);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTitlePageFieldNames);
		style.addFont("Calibri", 204, "Swiss", 11, "#000000", true);
		style.addAlignment("Left", "Center", false);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTitlePageFieldValues);
		style.addAlignment("Left", "Center", false);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTitlePageFieldNames2);
		style.addAlignment("Right", "Center", false);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTitlePageRespName);
		style.addFont("Calibri", 204, "Swiss", 11, "#000000", true);
		addDataStyle(style);
	}

	/**
	 * Defines the title-row, bordered bold centred header and bordered plain data styles, all in
	 * 8-point Arial.
	 */
	private void addDataStyles() {
		ExcelDataStyle style = new ExcelDataStyle(STYLE_sTitleRowStyle);
		style.addFont("Arial", 204, "Swiss", 8, "#000000", true);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTableHeaderStyle);
		style.addFont("Arial", 204, "Swiss", 8, "#000000", true);
		style.addAlignment("Center", "Center", true);
		style.addBorders(ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH);
		addDataStyle(style);

		style = new ExcelDataStyle(STYLE_sTableDataStyle);
		style.addFont("Arial", 204, "Swiss", 8, "#000000", false);
		style.addBorders(ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH,
				ExcelDataStyle.DEFAULT_BORDER_STYLE_NAME, ExcelDataStyle.DEFAULT_BORDER_STYLE_WIDTH);
		addDataStyle(style);
	}

	/**
	 * Builds the fixed 14-column title page: a top-border line, a Kazakh header row, a spacer, a
	 * Russian header row and a bottom-border line. Then come field rows at rows 7, 9, 11 and 13, a
	 * classifier row and a closing border line. The rows after index 13 carry no index, so they
	 * become rows 14 and 15, which matches ExpandedRowCount 15. Field values from setters go in as
	 * given (a null String is written as "null" by StringBuilder); only respName, the BIN/IIN and
	 * the time taken are escaped.
	 */
	private String getTitlePageAsString() {
		StringBuilder sb = new StringBuilder(
				"<Worksheet ss:Name=\"Титульный лист\">");
		sb.append("<Table ss:ExpandedColumnCount=\"14\" ss:ExpandedRowCount=\"15\" x:FullColumns=\"1\" x:FullRows=\"1\" ss:DefaultRowHeight=\"15\">");
		sb.append("<Column ss:Index=\"2\" ss:AutoFitWidth=\"0\" ss:Width=\"25\"/>");
		sb.append("<Column ss:Index=\"3\" ss:AutoFitWidth=\"0\" ss:Width=\"100\"/>");

		sb.append("<Row ss:AutoFitHeight=\"0\" ss:Height=\"7.5\">");
		// Columns 1 and 14 stay plain and the 12 columns between them get the border, framing the
		// four 3-column blocks of the header rows.
		for (int i = 0; i < 14; i++) {
			if ((i == 0) || (i == 13)) {
				sb.append("<Cell/>");
			} else {
				sb.append("<Cell ss:StyleID=\"").append(STYLE_sTopLineSmallHeight)
						.append("\"/>");
			}
		}
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\" ss:Height=\"54.75\">");
		sb.append("<Cell/>");
		// Each header row is 1 blank cell, four cells spanning 3 columns each (MergeAcross 2), and
		// 1 blank cell: 1 + 4 × 3 + 1 = 14 columns.
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Қазақстан Республикасы Статистика агенттігі құпиялылық сақтауға кепілдік береді")
				.append("</Data>").append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Жалпымемлекеттік статистикалық есептілік").append("</Data>")
				.append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">").append(getkTitleName())
				.append("</Data>").append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append(getkTitleConfirmed()).append("</Data>").append("</Cell>");
		sb.append("<Cell/>");
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\" ss:Height=\"7.5\">");
		for (int i = 0; i < 14; i++) {
			sb.append("<Cell/>");
		}
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\" ss:Height=\"54.75\">");
		sb.append("<Cell/>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Конфеденциальность гарантируется Агентством Республики Казахстан по статистике")
				.append("</Data>").append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Общегосударственная статистическая отчетность").append("</Data>")
				.append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">").append(getrTitleName())
				.append("</Data>").append("</Cell>");
		sb.append("<Cell ss:MergeAcross=\"2\" ss:StyleID=\"")
				.append(STYLE_sTitlePageTitles)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append(getrTitleConfirmed()).append("</Data>").append("</Cell>");
		sb.append("<Cell/>");
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\" ss:Height=\"7.5\">");
		for (int i = 0; i < 14; i++) {
			if ((i == 0) || (i == 13)) {
				sb.append("<Cell/>");
			} else {
				sb.append("<Cell ss:StyleID=\"").append(STYLE_sBotLineSmallHeight)
						.append("\"/>");
			}
		}
		sb.append("</Row>");

		sb.append("<Row ss:Index=\"7\" ss:AutoFitHeight=\"0\">");
		sb.append("<Cell ss:Index=\"3\" ss:StyleID=\"")
				.append(STYLE_sTitlePageFieldNames)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Форма:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getFormName()).append("</Data>").append("</Cell>");
		sb.append("</Row>");

		sb.append("<Row ss:Index=\"9\" ss:AutoFitHeight=\"0\">");
		sb.append("<Cell ss:Index=\"3\" ss:StyleID=\"")
				.append(STYLE_sTitlePageFieldNames)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Отчетный период:").append("</Data>").append("</Cell>");
		// With no period name the year and month numbers are shown instead; otherwise only the
		// name is written.
		if (getPeriodName() == null) {
			sb.append("<Cell ss:StyleID=\"")
					.append(STYLE_sTitlePageFieldNames2)
					.append("\">")
					.append("<Data ss:Type=\"String\">")
					.append("Год:").append("</Data>").append("</Cell>");
			sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
					.append("\">")
					.append("<Data ss:Type=\"Number\">").append(getrYear())
					.append("</Data>").append("</Cell>");
			sb.append("<Cell ss:StyleID=\"")
					.append(STYLE_sTitlePageFieldNames2)
					.append("\">")
					.append("<Data ss:Type=\"String\">")
					.append("Месяц:").append("</Data>").append("</Cell>");
			sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
					.append("\">")
					.append("<Data ss:Type=\"Number\">").append(getrMonth())
					.append("</Data>").append("</Cell>");
		} else {
			sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
					.append("\">")
					.append("<Data ss:Type=\"String\">").append(getPeriodName())
					.append("</Data>").append("</Cell>");
		}
		sb.append("</Row>");

		sb.append("<Row ss:Index=\"11\" ss:AutoFitHeight=\"0\">");
		sb.append("<Cell ss:Index=\"3\" ss:StyleID=\"")
				.append(STYLE_sTitlePageFieldNames)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("БИН/ИИН:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getBINIIN()).append("</Data>").append("</Cell>");
		// ss:Index jumps this label to column 9, leaving a gap after the BIN/IIN value.
		sb.append("<Cell ss:Index=\"9\" ss:StyleID=\"")
				.append(STYLE_sTitlePageFieldNames)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("Затраченное время:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getTimeTaken()).append("</Data>").append("</Cell>");
		sb.append("</Row>");

		sb.append("<Row ss:Index=\"13\" ss:AutoFitHeight=\"0\">");
		sb.append("<Cell ss:Index=\"3\" ss:StyleID=\"")
				.append(STYLE_sTitlePageRespName)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append(getRespName()).append("</Data>").append("</Cell>");
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\">");
		sb.append("<Cell ss:Index=\"3\" ss:StyleID=\"")
				.append(STYLE_sTitlePageFieldNames)
				.append("\">")
				.append("<Data ss:Type=\"String\">")
				.append("ОКЭД 2009:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getOked2009Text()).append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldNames)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append("КРП:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getKrpText()).append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldNames)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append("КФС:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getKfsText()).append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldNames)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append("КАТО:").append("</Data>").append("</Cell>");
		sb.append("<Cell ss:StyleID=\"").append(STYLE_sTitlePageFieldValues)
				.append("\">").append("<Data ss:Type=\"String\">")
				.append(getKatoText()).append("</Data>").append("</Cell>");
		sb.append("</Row>");

		sb.append("<Row ss:AutoFitHeight=\"0\">");
		for (int i = 0; i < 14; i++) {
			if ((i == 0) || (i == 13)) {
				sb.append("<Cell/>");
			} else {
				sb.append("<Cell ss:StyleID=\"").append(STYLE_sBotLineSmallHeight)
						.append("\"/>");
			}
		}
		sb.append("</Row>");

		sb.append("</Table>");

		sb.append(getDefaultLandscapePageProps());
		sb.append("</Worksheet>");
		return sb.toString();
	}

	/**
	 * Page setup for the title page; curDate needs no escaping, while the referer and certificate
	 * serial number are escaped because they sit inside the Data attribute.
	 */
	private String getDefaultLandscapePageProps() {
		String s = "<WorksheetOptions xmlns=\"urn:schemas-microsoft-com:office:excel\">";
		s = s.concat("<PageSetup><Layout x:Orientation=\"Landscape\"/>");
		// In header and footer data, &L and &R select the left and right sections and &8 sets the
		// font size. Each ampersand is written as &amp; because the codes sit inside an attribute.
		// &#10; is a line break within a section.
		s = s.concat("<Header x:Margin=\"0.3\" x:Data=\"&amp;L&amp;8&amp;K00-030ИС &quot;Он-лайн сбор данных&quot;. ИИС &quot;е-Статистика&quot;.\"/>");
		// The footer's left section holds the export time, a line break and the referer; the right
		// section holds the certificate label, a line break and its serial number.
		s = s.concat("<Footer x:Margin=\"0.3\" x:Data=\"&amp;L&amp;8&amp;K00-032Данные экспортированы ").concat(this.curDate).concat("&#10;");
		s = s.concat(StringEscapeUtils.escapeXml(getReferer()));
		s = s.concat("&amp;R&amp;8&amp;K00-031Серийный номер сертификата авторизации:");
		s = s.concat("&#10;");
		s = s.concat(StringEscapeUtils.escapeXml(getCertSN()));
		s = s.concat("\"/>");
		s = s.concat("<PageMargins x:Bottom=\"0.75\" x:Left=\"0.7\" x:Right=\"0.7\" x:Top=\"0.75\"/>");
		s = s.concat("</PageSetup>");
		s = s.concat("<Unsynced/><Print><ValidPrinterInfo/><PaperSizeIndex>9</PaperSizeIndex><HorizontalResolution>600</HorizontalResolution><VerticalResolution>600</VerticalResolution></Print>");
		s = s.concat("<Panes><Pane><Number>3</Number><ActiveRow>0</ActiveRow><ActiveCol>0</ActiveCol></Pane></Panes><ProtectObjects>False</ProtectObjects><ProtectScenarios>False</ProtectScenarios>");
		s = s.concat("</WorksheetOptions>");

		return s;
	}

	/**
	 * Same header, footer, margins and print settings as the landscape variant; only the
	 * orientation differs. It is used for every data sheet.
	 */
	private String getDefaultPortraitPageProps() {
		String s = "<WorksheetOptions xmlns=\"urn:schemas-microsoft-com:office:excel\">";
		s = s.concat("<PageSetup><Layout x:Orientation=\"Portrait\"/>");
		s = s.concat("<Header x:Margin=\"0.3\" x:Data=\"&amp;L&amp;8&amp;K00-030ИС &quot;Он-лайн сбор данных&quot;. ИИС &quot;е-Статистика&quot;.\"/>");
		s = s.concat("<Footer x:Margin=\"0.3\" x:Data=\"&amp;L&amp;8&amp;K00-032Данные экспортированы ").concat(this.curDate).concat("&#10;");
		s = s.concat(StringEscapeUtils.escapeXml(getReferer()));
		s = s.concat("&amp;R&amp;8&amp;K00-031Серийный номер сертификата авторизации:");
		s = s.concat("&#10;");
		s = s.concat(StringEscapeUtils.escapeXml(getCertSN()));
		s = s.concat("\"/>");
		s = s.concat("<PageMargins x:Bottom=\"0.75\" x:Left=\"0.7\" x:Right=\"0.7\" x:Top=\"0.75\"/>");
		s = s.concat("</PageSetup>");
		s = s.concat("<Unsynced/><Print><ValidPrinterInfo/><PaperSizeIndex>9</PaperSizeIndex><HorizontalResolution>600</HorizontalResolution><VerticalResolution>600</VerticalResolution></Print>");
		s = s.concat("<Panes><Pane><Number>3</Number><ActiveRow>0</ActiveRow><ActiveCol>0</ActiveCol></Pane></Panes><ProtectObjects>False</ProtectObjects><ProtectScenarios>False</ProtectScenarios>");
		s = s.concat("</WorksheetOptions>");

		return s;
	}

	public String getrTitleName() {
		return this.rTitleName;
	}

	public void setrTitleName(String rTitleName) {
		this.rTitleName = rTitleName;
	}

	public String getkTitleName() {
		return this.kTitleName;
	}

	public void setkTitleName(String kTitleName) {
		this.kTitleName = kTitleName;
	}

	public String getrTitleConfirmed() {
		return this.rTitleConfirmed;
	}

	public void setrTitleConfirmed(String rTitleConfirmed) {
		this.rTitleConfirmed = rTitleConfirmed;
	}

	public String getkTitleConfirmed() {
		return this.kTitleConfirmed;
	}

	public void setkTitleConfirmed(String kTitleConfirmed) {
		this.kTitleConfirmed = kTitleConfirmed;
	}

	public String getFormName() {
		return this.formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getrYear() {
		return this.rYear;
	}

	public void setrYear(int rYear) {
		this.rYear = rYear;
	}

	public int getrMonth() {
		return this.rMonth;
	}

	public void setrMonth(int rMonth) {
		this.rMonth = rMonth;
	}

	public String getOked2009Text() {
		return this.oked2009Text;
	}

	public void setOked2009Text(String oked2009Text) {
		this.oked2009Text = oked2009Text;
	}

	public String getKrpText() {
		return this.krpText;
	}

	public void setKrpText(String krpText) {
		this.krpText = krpText;
	}

	public String getKfsText() {
		return this.kfsText;
	}

	public void setKfsText(String kfsText) {
		this.kfsText = kfsText;
	}

	public String getKatoText() {
		return this.katoText;
	}

	public void setKatoText(String katoText) {
		this.katoText = katoText;
	}

	/**
	 * Returns the live list; prepareDocument clears it, so add sheets by hand only after
	 * preparing.
	 */
	public ArrayList<ExcelDataSheet> getDataSheets() {
		return this.dataSheets;
	}

	public void addDataSheet(ExcelDataSheet dataSheet) {
		this.dataSheets.add(dataSheet);
	}

	/**
	 * Returns the live set that toString fills and writes.
	 */
	public HashSet<ExcelDataStyle> getDataStyles() {
		return this.dataStyles;
	}

	public void addDataStyle(ExcelDataStyle dataStyle) {
		this.dataStyles.add(dataStyle);
	}

	public String getStructure() {
		return this.structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getReferer() {
		return this.referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getCertSN() {
		return this.certSN;
	}

	public void setCertSN(String certSN) {
		this.certSN = certSN;
	}

	/**
	 * Parses the data again and reads "clientin" from the root or the "data" wrapper, removing
	 * every "BIN" and "IIN" substring, so "BIN123" becomes "123". Without data it returns an error
	 * text, and without the key an empty string.
	 */
	private String getBINIIN() {
		if (this.data == null) {
			return "Ошибка. Данные для экспорта не найдены.";
		}
		JsonParser parser = new JsonParser();
		JsonElement o = parser.parse(this.data);
		if (o.getAsJsonObject().has("data")) {
			o = o.getAsJsonObject().getAsJsonObject("data");
		}
		if (o.getAsJsonObject().has("clientin")) {
			return StringEscapeUtils.escapeXml(o.getAsJsonObject()
					.getAsJsonPrimitive("clientin").getAsString()
					.replace("BIN", "").replace("IIN", ""));
		}

		return "";
	}

	/**
	 * Like getBINIIN, but it reads the "text" field of the "timetaken" object and escapes it.
	 */
	private String getTimeTaken() {
		if (this.data == null) {
			return "Ошибка. Данные для экспорта не найдены.";
		}
		JsonParser parser = new JsonParser();
		JsonElement o = parser.parse(this.data);
		if (o.getAsJsonObject().has("data")) {
			o = o.getAsJsonObject().getAsJsonObject("data");
		}
		if (o.getAsJsonObject().has("timetaken")) {
			return StringEscapeUtils.escapeXml(o.getAsJsonObject()
					.getAsJsonObject("timetaken").getAsJsonPrimitive("text")
					.getAsString());
		}

		return "";
	}

	public String getRespName() {
		return this.respName;
	}

	/**
	 * The name is escaped here because the title page appends it as given; null stays null.
	 */
	public void setRespName(String respName) {
		if (respName == null) {
			this.respName = null;
		} else {
			this.respName = StringEscapeUtils.escapeXml(respName);
		}
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPeriodName() {
		return this.periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
}
