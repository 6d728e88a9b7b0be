/*
 * Turns form JSON into a StatForm and reads facts back out of a parsed form. Parsing goes
 * top-down: ParseToForm reads idForm and the parts array, ParseToPartList reads each part's titles
 * and elements, and ParseToElementList sends each element object to a per-type parser chosen by
 * its "type" text. Each level renders its sub-array back to text and parses it again. Each level
 * also catches every exception and returns null, so a failure inside a level yields null there
 * while the level above carries on with that null. GetClassListFromForm and the GetParentNames
 * methods then read the built form.
 */
package kz.lorradex.estat.lib;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class FormParser {	
	/**
	 * Null or empty text gives null. Text that parses but is not a JSON object throws inside
	 * getAsJsonObject and also ends as null.
	 */
	public static StatForm ParseToForm(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				StatForm form = null;
				
				JsonElement jElementForm = new JsonParser().parse(value);
				if (jElementForm != null) {
					if (jElementForm.getAsJsonObject() != null) {
						form = new StatForm();
						
						JsonObject jForm = jElementForm.getAsJsonObject();
						if (jForm.get("idForm") != null) {
							// idForm must be an unquoted number. toString of 5 gives "5", but of
							// "5" it keeps the quotes, so parseInt throws and the whole form
							// becomes null.
							form.setIdForm(Integer.parseInt(jForm.get("idForm").toString()));
						}
						if (jForm.getAsJsonArray("parts") != null) {
							form.setParts(ParseToPartList(jForm.getAsJsonArray("parts").toString()));
						}
					}
				}
				
				return form;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Expects an array of part objects. An entry that is not an object, or a title that is not a
	 * primitive, throws and the whole list becomes null. Missing titles or elements leave those
	 * fields unset.
	 */
	public static ArrayList<StatFormPart> ParseToPartList(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				ArrayList<StatFormPart> parts = null;
				
				JsonElement jElementParts = new JsonParser().parse(value);
				if (jElementParts != null) {
					if (jElementParts.getAsJsonArray() != null) {
						JsonArray jArrayParts = jElementParts.getAsJsonArray();
						
						parts = new ArrayList<>();
						for(JsonElement jElementPart : jArrayParts) {
							JsonObject jPart = jElementPart.getAsJsonObject();
							if (jPart != null) {
								StatFormPart part = new StatFormPart();
								if (jPart.get("rTitle") != null) {
									// getAsString gives the title text with JSON escapes decoded.
									part.setRTitle(jPart.get("rTitle").getAsString());
								}
								if (jPart.get("kTitle") != null) {
									part.setKTitle(jPart.get("kTitle").getAsString());
								}
								if (jPart.getAsJsonArray("elements") != null) {
									part.setElements(ParseToElementList(jPart.getAsJsonArray("elements").toString()));
								}
								
								parts.add(part);
							}
						}
					}
				}
				return parts;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Unknown types are skipped without notice. A missing "type" throws NullPointerException and
	 * makes the whole list null, while a per-type parser that fails returns null, which is added
	 * as a null entry.
	 */
	public static ArrayList<Element> ParseToElementList(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				ArrayList<Element> elements = null;
				
				JsonElement jElementElements = new JsonParser().parse(value);
				if (jElementElements != null) {
					if (jElementElements.getAsJsonArray() != null) {
						JsonArray jArrayElements = jElementElements.getAsJsonArray();
						
						elements = new ArrayList<>();
						for(JsonElement jElementElement : jArrayElements) {
							JsonObject jElement = jElementElement.getAsJsonObject();
							if (jElement != null) {
								// toString of a JSON string keeps its quotes, so they are
								// stripped: "\"TEXTBOX\"" becomes TEXTBOX.
								String strType = jElement.get("type").toString().replace("\"", "");
								if (strType.equals("TEXTBOX")) {
									elements.add(ParseToElementTextBox(jElement.toString()));
								} else if (strType.equals("CLASS_SIMPLE") || strType.equals("CLASS_COMBO")) {
									elements.add(ParseToElementClass(jElement.toString()));
								} else if (strType.equals("BOX_CHECK") || strType.equals("BOX_RADIO")) {
									elements.add(ParseToElementCheckBox(jElement.toString()));
								} else if (strType.equals("TABLE")) {
									elements.add(ParseToElementTable(jElement.toString()));
								}
							}
						}
					}
				}
				
				return elements;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Gson fills the ElementClass fields whose names match JSON keys and ignores any other keys.
	 */
	public static Element ParseToElementClass(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				Gson gson = new Gson();
				ElementClass element = null;
				element = gson.fromJson(value, ElementClass.class);
				return element;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Same Gson mapping, so format, rText, kText and identrep come straight from keys with those
	 * names.
	 */
	public static Element ParseToElementTextBox(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				Gson gson = new Gson();
				ElementTextBox element = null;
				element = gson.fromJson(value, ElementTextBox.class);
				return element;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}

	private static Element ParseToElementCheckBox(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				Gson gson = new Gson();
				ElementCheckBox element = null;
				element = gson.fromJson(value, ElementCheckBox.class);
				return element;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * The table is built field by field rather than by Gson on the whole object, and its type is
	 * set to TABLE here; only columns and row cells go through Gson.
	 */
	private static Element ParseToElementTable(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				Gson gson = new Gson();
				ElementTable element = null;
				
				JsonElement jElementTable = new JsonParser().parse(value);
				if (jElementTable != null) {
					if (jElementTable.getAsJsonObject() != null) {
						element = new ElementTable();
						element.setType(ElementType.TABLE);
						
						JsonObject jTable = jElementTable.getAsJsonObject();
						if (jTable.get("rTitle") != null) {
							element.setRTitle(jTable.get("rTitle").getAsString());
						}
						if (jTable.get("kTitle") != null) {
							element.setKTitle(jTable.get("kTitle").getAsString());
						}
						if (jTable.get("height") != null) {
							// height and headrowcount must be unquoted numbers, for the same
							// reason as idForm.
							element.setHeight(Integer.parseInt(jTable.get("height").toString()));
						}
						if (jTable.get("headrowcount") != null) {
							element.setHeadrowcount(Integer.parseInt(jTable.get("headrowcount").toString()));
						}
						
						if (jTable.getAsJsonArray("columns") != null) {
							ArrayList<Column> columns = new ArrayList<>();
							for(JsonElement jElementColumn : jTable.getAsJsonArray("columns")) {
								if (jElementColumn.getAsJsonObject() != null) {
									Column column = gson.fromJson(jElementColumn.getAsJsonObject().toString(), Column.class);
									columns.add(column);
								}
							}
							element.setColumns(columns);
						}
						if (jTable.getAsJsonArray("rows") != null) {
							ArrayList<ArrayList<Field>> rows = new ArrayList<>();
							// rows is an array of arrays: each inner array becomes one row of
							// Fields, and an entry that is not an array throws and makes the table
							// null.
							for(JsonElement jElementRow : jTable.getAsJsonArray("rows")) {
								ArrayList<Field> fields = new ArrayList<>();
								for(JsonElement jElementField : jElementRow.getAsJsonArray()) {
									JsonObject jField = jElementField.getAsJsonObject();
									if (jField != null) {
										Field field = gson.fromJson(jField.toString(), Field.class);
										fields.add(field);
									}
								}
								rows.add(fields);
							}
							element.setRows(rows);
						}
					}
				}
				
				return element;
			} catch (Exception exp) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Maps each class code used in the form to its load type. A null form gives null, and a form
	 * without parts gives an empty map.
	 */
	public static HashMap<Integer, ClassLoadType> GetClassListFromForm(StatForm form) {
		HashMap<Integer, ClassLoadType> _classList = null;
		
		if (form != null) {
			_classList = new HashMap<Integer, ClassLoadType>();
			
			if (form.getParts() != null) {
				for(StatFormPart part : form.getParts()) {
					if (part.getElements() != null) {
						for(Element element : part.getElements()) {
							// Classes are compared exactly, so subclasses of these three element
							// types are passed over.
							if (element.getClass().equals(ElementTable.class)) {
								ElementTable table = (ElementTable) element;
								if (table.getRows() != null) {
									for(ArrayList<Field> row : table.getRows()) {
										for(Field field : row) {
											// A table cell "C123" gives key 123 with the cell's
											// loadelems. Later cells overwrite earlier ones, even
											// entries already set to LAST by class elements. A
											// bare "C" or non-digits throw, and the exception is
											// not caught. A cell with no format is skipped.
											if (field.getFormat() != null && field.getFormat().startsWith("C")) {
												if (Integer.parseInt(field.getFormat().substring(1)) > 0) {
													_classList.put(Integer.parseInt(field.getFormat().substring(1)), field.getLoadelems());
												}
											}
										}
									}
								}
							} else if (element.getClass().equals(ElementCheckBox.class)) {
								if (((ElementCheckBox) element).getCode() > 0) {
									// Class and checkbox elements only fill a code not seen yet,
									// so an earlier entry keeps its load type; table cells
									// overwrite instead.
									if (!_classList.containsKey(((ElementCheckBox) element).getCode())) {
										_classList.put(((ElementCheckBox) element).getCode(), ClassLoadType.LAST);
									}
								}
							} else if (element.getClass().equals(ElementClass.class)) {
								if (((ElementClass) element).getCode() > 0) {
									if (!_classList.containsKey(((ElementClass) element).getCode())){
										_classList.put(((ElementClass) element).getCode(), ClassLoadType.LAST);
									}
								}
							}
						}
					}
				}
			}		
		}
		
		return _classList;
	}
	
	/**
	 * Builds the quoted, comma-separated header path above a table cell from kTitle and kText. It
	 * starts with the nearest titled column at or left of indexColumn. Then, for each of the first
	 * indexRow - 1 rows, it adds the first non-blank cell text found scanning left from
	 * indexColumn. indexRow 1 or a non-table element gives "", and null texts or out-of-range
	 * indices throw uncaught.
	 */
	public static String GetParentNamesKaz(Element element, int indexRow, int indexColumn) {
		if (element != null) {
			if (element.getClass().equals(ElementTable.class)) {
				if (indexColumn >= 0) {
					if (indexRow != 1) {
						String strNames = "";
						// An indexRow of 0 or below makes iRowCount negative, so only the column
						// header is returned.
						int iRowCount = indexRow - 1;
						int iColCount = 0;
						
						for(int i = indexColumn; i >= 0; i--) {
							Column column = ((ElementTable) element).getColumns().get(i);
							String columnHeader = column.getKTitle().trim(); 
							if (!columnHeader.isEmpty()) {
								strNames = "\"" + columnHeader + "\",";
								iColCount = i;
								for(int k = 0; k < iRowCount; k++) {
									// The scan stops at iColCount, which moves right to each cell
									// found, so a lower row never looks further left than the row
									// above. Example: indexRow 3, indexColumn 2, column 0 titled
									// A, row 0 blank in cell 2 with X in cell 1, and row 1 with Y
									// in cell 2 give "A","X","Y".
									for(int l = indexColumn; l >= iColCount; l--) {
										ArrayList<Field> row = ((ElementTable) element).getRows().get(k);
										Field field = row.get(l);
										String fileldHeader = field.getKText().trim();
										if (!fileldHeader.isEmpty()) {
											strNames += "\"" + fileldHeader + "\",";
											iColCount = l;
											break;
										}
									}
								}
								
								break;
							}
						}
						
						// Drops the comma after the last name. With no titled column, strNames
						// stays empty and "" is returned.
						if (strNames.endsWith(",")) {
							strNames = strNames.substring(0, strNames.length() - 1);
						}
						
						return strNames;
					}
				}
			}
		}
		
		return "";	
	}
	
	/**
	 * Same walk as GetParentNamesKaz, over rTitle and rText.
	 */
	public static String GetParentNamesR(Element element, int indexRow, int indexColumn) {
		if (element != null) {
			if (element.getClass().equals(ElementTable.class)) {
				if (indexColumn >= 0) {
					if (indexRow != 1) {
						String strNames = "";
						int iRowCount = indexRow - 1;
						int iColCount = 0;
						
						for(int i = indexColumn; i >= 0; i--) {
							Column column = ((ElementTable) element).getColumns().get(i);
							String columnHeader = column.getRTitle().trim(); 
							if (!columnHeader.isEmpty()) {
								strNames = "\"" + columnHeader + "\",";
								iColCount = i;
								for(int k = 0; k < iRowCount; k++) {
									for(int l = indexColumn; l >= iColCount; l--) {
										ArrayList<Field> row = ((ElementTable) element).getRows().get(k);
										Field field = row.get(l);
										String fileldHeader = field.getRText().trim();
										if (!fileldHeader.isEmpty()) {
											strNames += "\"" + fileldHeader + "\",";
											iColCount = l;
											break;
										}
									}
								}
								
								break;
							}
						}
						
						if (strNames.endsWith(",")) {
							strNames = strNames.substring(0, strNames.length() - 1);
						}
						
						return strNames;
					}
				}
			}
		}
		
		return "";	
	}
	
	/**
	 * Same walk as GetParentNamesKaz, also over kTitle and kText.
	 */
	public static String GetParentNamesK(Element element, int indexRow, int indexColumn) {
		if (element != null) {
			if (element.getClass().equals(ElementTable.class)) {
				if (indexColumn >= 0) {
					if (indexRow != 1) {
						String strNames = "";
						int iRowCount = indexRow - 1;
						int iColCount = 0;
						
						for(int i = indexColumn; i >= 0; i--) {
							Column column = ((ElementTable) element).getColumns().get(i);
							String columnHeader = column.getKTitle().trim(); 
							if (!columnHeader.isEmpty()) {
								strNames = "\"" + columnHeader + "\",";
								iColCount = i;
								for(int k = 0; k < iRowCount; k++) {
									for(int l = indexColumn; l >= iColCount; l--) {
										ArrayList<Field> row = ((ElementTable) element).getRows().get(k);
										Field field = row.get(l);
										String fileldHeader = field.getKText().trim();
										if (!fileldHeader.isEmpty()) {
											strNames += "\"" + fileldHeader + "\",";
											iColCount = l;
											break;
										}
									}
								}
								
								break;
							}
						}
						
						if (strNames.endsWith(",")) {
							strNames = strNames.substring(0, strNames.length() - 1);
						}
						
						return strNames;
					}
				}
			}
		}
		
		return "";	
	}
}
