/*
 * Converts between XML, JSON and a shared tree of Item nodes, and also splits a URL into such a
 * tree. fromXML and fromJSON are recursive scanners that build Items; each node keeps its read
 * position in lastCharIndex, so a parent resumes where its child stopped. toXML and toJSON walk
 * the tree back to text. checkItemType runs on each node that fromXML or fromJSON parses and turns
 * an object with missing or repeated child names into an array, which decides whether JSON output
 * carries names. xmlToJSON and jsonToXML chain a parse with a write, then destroyItem clears the
 * tree.
 */
package kz.lorradex.estat.lib;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.TreeMap;

public class XMLJsonConverter {
	/**
	 * Prepended by jsonToXML; fromXML skips one such declaration when it leads the text.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Node kinds: OBJECT children are looked up by name, ARRAY children by their map key, and
	 * VARIABLE holds text in value. UNKNOWN remains only on a node no step classified, and both
	 * writers emit nothing for it.
	 */
	public static final int TYPE_UNKNOWN  = 0;
	public static final int TYPE_OBJECT   = 1;
	public static final int TYPE_ARRAY    = 2;
	public static final int TYPE_VARIABLE = 3;
	
	/**
	 * Tree node used by all parsers and writers; the parent link is read by getPath, and by toJSON
	 * and toXML to tell whether a node is an array member.
	 */
	public static class Item {
		/**
		 * Default kept by any node that is not given a name, such as JSON array members and URL
		 * path items.
		 */
		public String name = "item";
		public int type = TYPE_UNKNOWN;
		/**
		 * Keys give child order. The parsers fill them 0, 1, 2 through addToMap, while fromURL
		 * stores the port under Integer.MAX_VALUE and query parameters under their position in the
		 * query, which can leave gaps.
		 */
		public TreeMap<Integer, Item> children = new TreeMap<Integer, Item>();
		/**
		 * Stays empty for containers; toJSON writes an empty value as null.
		 */
		public String value = "";
		public Item parent = null;
		/**
		 * Parse cursor: when fromXML or fromJSON returns, it holds the position where the caller
		 * goes on scanning for its next child or delimiter.
		 */
		public int lastCharIndex = 0;
		
		/**
		 * Resolves a slash-separated path one level per segment: in an object the segment is
		 * compared with child names and the first match wins, in an array it is parsed as the map
		 * key. For example "rows/1/id" takes child "rows", then key 1, then child "id". A null or
		 * empty path or an unmatched name gives null; a non-number array segment throws
		 * NumberFormatException, and an absent key throws NullPointerException when more path
		 * follows.
		 */
		public Item find(String path) throws Exception {
			Item result = null;
			if (path != null && path.length() > 0) {
				// The limit of 2 keeps the rest of the path, slashes included, for the recursive
				// call.
				String[] paths = path.split("/", 2);
				switch (type) {
					case TYPE_OBJECT:
						// Children are visited in key order and higherKey skips gaps in the keys.
						// An object with no children makes firstKey throw NoSuchElementException.
						Integer index = children.firstKey();
						Item item;
						while (index != null) {
							item = children.get(index);
							if (item.name.equals(paths[0])) {
								if ((paths.length >= 2) && (paths[1] != null) && (paths[1].length() != 0)) {
									result = item.find(paths[1]);
								} else {
									result = item;
								}
								break;
							}
							index = children.higherKey(index);
						}
						break;
					case TYPE_ARRAY:
						// The segment is the map key itself, not a position among the children.
						index = Integer.parseInt(paths[0]);
						if ((paths.length > 1) && (paths[1] != null) && (paths[1].length() > 0)) {
							result = children.get(index).find(paths[1]);
						} else {
							result = children.get(index);
						}
						break;
					case TYPE_UNKNOWN:
						throw new Exception("В элементе неизвестного типа поиск невозможен");
					default:
						throw new Exception("В элементе типа \"переменная\" поиск не возможен");
				}
			}
			return result;
		}
		
		/**
		 * Builds the path by recursing to the parent first. The root contributes nothing, object
		 * members add their name, and array members add the key under which the parent holds this
		 * node. A node at key 3 under the root's member "rows" gets "rows/3", which find on the
		 * root resolves back to the same node.
		 */
		public StringBuilder getPath() {
			if (parent == null) {
				return new StringBuilder("");
			} else {
				StringBuilder result = parent.getPath();
				if (result.length() > 0) {
					result.append("/");
				}
				
				switch (parent.type) {
					case TYPE_ARRAY:
						for (Integer key : parent.children.keySet()) {
							// Item does not override equals, so this is an identity match that
							// finds the key holding this very node.
							if ((key != null) && (this.equals(parent.children.get(key)))) {
								result.append(key.toString());
								break;
							}
						}
						break;
					default:
						result.append(name);
				}

				return result;
			}
		}
		
		@Override
		public String toString() {
			String result = "";
			try {
				result = "Item \"" + name + "\":[";
				switch (type) {
					case TYPE_UNKNOWN:
						result += "UNKNOWN], child item count = " + children.size() + ", value = \"" + value + "\"";
						break;
					case TYPE_OBJECT:
						result += "OBJECT], property count = " + children.size();
						break;
					case TYPE_ARRAY:
						result += "ARRAY], children count = " + children.size();
						break;
					case TYPE_VARIABLE:
						result += "VARIABLE], value = \"" + value + "\"";
						break;
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				result =  "";
			}
			
			Runtime run = Runtime.getRuntime();
			if (run.freeMemory() / run.totalMemory() > 0.8) {
				run.gc();
			}
			
			return result;
		}
		
		/**
		 * Lists every descendant path relative to this node, depth first, each parent before its
		 * own children. Object members appear by name and array members by their position in key
		 * order, which matches find only when the keys run from 0 without gaps. An object with a
		 * variable "a" and an array "b" of two items gives "a", "b", "b/0", "b/1". Any exception
		 * yields an empty array.
		 */
		public String[] getPaths() {
			String[] result = {};
			try {
				Item[] itms = children.values().toArray(new Item[]{});
				if (itms.length > 0){
					// Counter keys keep the paths in the order they were produced.
					TreeMap<Integer, String> paths = new TreeMap<Integer, String>();
					int index = 0;
					switch (type) {
						case TYPE_OBJECT:
							for ( int i = 0; i < itms.length; i++) {
								String path = itms[i].name;
								paths.put(index++, path);
								if ((itms[i].type == TYPE_ARRAY) || (itms[i].type == TYPE_OBJECT)) {
									String[] s = itms[i].getPaths();
									if ((s != null) || (s.length > 0)) {
										for(int j = 0; j < s.length; j++) {
											if ((s[j] != null) && (!s[j].isEmpty())) {
												paths.put(index++, path + "/" + s[j]);
											}
										}
									}
								}
							}
							if (!paths.isEmpty()) {
								result = paths.values().toArray(result);
							}
							break;
						case TYPE_ARRAY:
							for ( int i = 0; i < itms.length; i++) {
								String path = "" + i;
								paths.put(index++, path);
								if ((itms[i].type == TYPE_ARRAY) || (itms[i].type == TYPE_OBJECT)) {
									String[] s = itms[i].getPaths();
									if ((s != null) || (s.length > 0)) {
										for(int j = 0; j < s.length; j++) {
											if ((s[j] != null) && (!s[j].isEmpty())) {
												paths.put(index++, path + "/" + s[j]);
											}
										}
									}
								}
							}
							if (!paths.isEmpty()) {
								result = paths.values().toArray(result);
							}							
							break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = new String[]{};
			}
			
			Runtime run = Runtime.getRuntime();
			if (run.freeMemory() / run.totalMemory() > 0.8) {
				run.gc();
			}
			
			return result;
		}
	};

	/**
	 * Recursively clears names, values, parent links and child maps so the tree holds no
	 * references, but leaves type as it was. Afterwards children is null, so find, getPaths,
	 * toJSON and toXML must not be called on any node of the tree.
	 */
	public static void destroyItem(Item node) {
		node.name = null;
		if (!node.children.isEmpty()) {
			Item[] its = new Item[] {};
			its = node.children.values().toArray(its);
			for (int i = 0; i < its.length; i++) {
				destroyItem(its[i]);
			}
		}
		
		node.children = null;
		node.value = null;
		node.parent = null;
	}
	
	/**
	 * Appends after the current highest key: the first child gets 0 and each later one lastKey +
	 * 1, so insertion order is kept.
	 */
	private static void addToMap(TreeMap<Integer, Item> map, Item item) {
		if (map.isEmpty()) {
			map.put(0, item);
		} else {
			map.put(map.lastKey() + 1, item);
		}
	}
	
	/**
	 * Normalises a freshly parsed node. An object becomes an array when any child has a null or
	 * empty name or two children share a name, so two sibling row elements become a list. A
	 * variable that has children becomes an object and is checked again. Arrays and unknown nodes
	 * are left unchanged, and an object with no children stays an object.
	 */
	private static void checkItemType(Item item) {
		if (item == null) {
			return;
		}
		
		int num = 0;
		if (item.children != null) {
			num = item.children.size();
		}
		Item[] its = new Item[] {};
		if (num > 0) {
			its = item.children.values().toArray(its);
		}
		
		switch (item.type) {
			case TYPE_OBJECT:
				if (num > 1) {
					boolean result = true;
					// Pairwise name comparison; the emptiness test inside the loop covers every
					// child except the last, which is tested after the loop.
					for (int i = 0; i < num - 1; i++) {
						for (int j = i + 1; j < num; j++) {
							if ((its[i].name == null) || (its[i].name.length() == 0)) {
								result = false;
								break;
							}
							if (its[i].name.equals(its[j].name)) {
								result = false;
								break;
							}
						}
						if (!result) {
							break;
						}
					}
					
					if (result) {
						result = (its[its.length - 1].name != null) && (its[its.length - 1].name.length() > 0);
					}
					
					if (!result) {
						item.type = TYPE_ARRAY;
					}
				} else if (num == 1){
					if ((its[0].name == null) || (its[0].name.length() == 0)) {
						item.type = TYPE_ARRAY;
					}
				}
				break;
			case TYPE_VARIABLE:
				if (num > 0) {
					item.type = TYPE_OBJECT;
					checkItemType(item);
				}
				break;
		}
		
		its = null;
	}
	
	/**
	 * Makes a tag name usable as a plain key: each of the five predefined entity texts and every
	 * ':' become '_', so "ns:item" turns into "ns_item".
	 */
	private static String nameFromXML(String name) {
		return name.replaceAll("&amp;", "_").replaceAll("&lt;", "_").replaceAll("&gt;", "_").replaceAll("&quot;", "_").replaceAll("&apos;", "_").replaceAll(":","_");
	}
	
	/**
	 * Turns the five predefined XML entities back into characters; an empty string is returned as
	 * is.
	 */
	public static String valueFromXML(String value) {
		if (value.length() == 0) {
			return "";
		}
		// '&' is decoded last so entity text that was itself escaped, such as "&amp;lt;", is not
		// decoded twice.
		return value.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&amp;", "&");
	}

	/**
	 * Escapes the five XML special characters. '&' goes first so the '&' of each entity added
	 * later is not escaped again: "<" becomes "&lt;" and not "&amp;lt;".
	 */
	public static String valueToXML(String value) {
		if (value.length() == 0) {
			return "";
		}
		return value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
	}

	/**
	 * Undoes two escapes only: backslash-quote becomes a quote, then a doubled backslash becomes
	 * one. Other sequences such as \n stay as the two characters written.
	 */
	public static String valueFromJSON(String value) {
		if (value.length() == 0) {
			return "";
		}
		return value.replaceAll("\\\\\"", "\\\"").replaceAll("\\\\\\\\", "\\\\");
	}

	/**
	 * Escapes text to sit between JSON quotes; toJSON only calls it for non-empty values, writing
	 * empty ones as null.
	 */
	public static String valueToJSON(String value) {
		if (value.length() == 0) {
			return "";
		}
		// Backslashes are doubled first so the backslashes added by later steps stay single;
		// tab, newline and carriage return become \t, \n and \r.
		return value.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\\"", "\\\\\"").replaceAll("\\t", "\\\\t").replaceAll("\\n", "\\\\n").replaceAll("\\r", "\\\\r");
	}
	
	/**
	 * Parses the element whose '<' is the first found at or after startIndex. Attributes are
	 * skipped and discarded, a self-closing tag gives an empty variable, text content gives a
	 * variable, and child elements are parsed by recursion and appended in document order.
	 * lastCharIndex ends on the closing '>' of a text element and just past it otherwise.
	 */
	public static Item fromXML(String xml, int startIndex, Runtime run) throws Exception {
		Item result = new Item();
		result.lastCharIndex = startIndex;

		boolean inString = false;
		int xmlStrLen = xml.length();
		int index = -1;
		
		//Ищем начало тэга, пропуская объявление <?...?> и конструкцию <!...>
		while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '<')) {
			result.lastCharIndex++;
		}
		// Steps over '<'; the checks below then skip at most one '<?' declaration and then at most
		// one '<!' construct, in that order, each by jumping past the next '<'.
		result.lastCharIndex++;
		
		if ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) == '?')) {
			while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '<')) {
				result.lastCharIndex++;
			}
			result.lastCharIndex++;
		}
		
		if ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) == '!')) {
			while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '<')) {
				result.lastCharIndex++;
			}
			result.lastCharIndex++;
		}
		if (result.lastCharIndex >= xmlStrLen) {
			throw new Exception("Ожидается начало названия тэга, но встречен конец строки, символ " + result.lastCharIndex);
		}
		index = result.lastCharIndex;
		// The tag name ends at the first space, '/' or '>'.
		while ((result.lastCharIndex < xmlStrLen) && (!" />".contains("" + xml.charAt(result.lastCharIndex)))) {
			result.lastCharIndex++;
		}
		if (result.lastCharIndex >= xmlStrLen) {
			throw new Exception("Ожидается конец названия тэга, но встречен конец строки, символ " + result.lastCharIndex);
		}

		result.name = xml.substring(index, result.lastCharIndex);
		// Skips attributes up to the first '/' or '>' outside double quotes, so a '>' inside a
		// quoted attribute value does not end the tag.
		while (result.lastCharIndex < xmlStrLen) {
			if (inString) {
				if (xml.charAt(result.lastCharIndex) == '"') {
					inString = false;
				}
			} else {
				if (xml.charAt(result.lastCharIndex) == '"') {
					inString = true;
				} else if ("/>".contains("" + xml.charAt(result.lastCharIndex))) {
					break;
				}
			}
			result.lastCharIndex++;
		}
		// A '/' here marks a self-closing tag, which becomes a variable with an empty value.
		if (xml.charAt(result.lastCharIndex) == '/') {
			result.type = TYPE_VARIABLE;
			result.value = "";
			result.lastCharIndex++;
			if (xml.charAt(result.lastCharIndex) != '>') {
				throw new Exception("Ожидается конец тэга, но встречено \"" + xml.charAt(result.lastCharIndex) + "\", символ " + result.lastCharIndex);
			}
			result.lastCharIndex++;
		} else {
			if (xml.charAt(result.lastCharIndex) != '>') {
				throw new Exception("Ожидается конец тэга, но встречено \"" + xml.charAt(result.lastCharIndex) + "\", " + "символ " + result.lastCharIndex);
			}
			result.lastCharIndex++;
			// Starts as an object; text content below changes it to a variable, and checkItemType
			// may later make it an array.
			result.type = TYPE_OBJECT;
			// Each pass skips whitespace, then handles one of three cases: text up to the next
			// '<', this element's own closing tag, or a child element.
			while (true) {
				if (result.lastCharIndex >= xmlStrLen) {
					break;
				}
				while ((result.lastCharIndex < xmlStrLen) && (" \r\t\n".contains("" + xml.charAt(result.lastCharIndex)))) {
					result.lastCharIndex++;
				}
				if (result.lastCharIndex >= xmlStrLen) {
					throw new Exception("Ожидается значение тэга, но встречен конец строки, символ " + result.lastCharIndex);
				}
				// Text is accepted only when the next tag closes this element. It is trimmed, and
				// the cursor is left on the closing '>', which the parent's scan for the next '<'
				// passes over.
				if (xml.charAt(result.lastCharIndex) != '<') {
					index = result.lastCharIndex;
					while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '<')) {
						result.lastCharIndex++;
					}
					if (result.lastCharIndex >= xmlStrLen) {
						throw new Exception("Ожидается завершение значения, но встречен конец строки, символ " + result.lastCharIndex);
					}
					result.value = xml.substring(index, result.lastCharIndex).trim();
					result.type = TYPE_VARIABLE;
					result.lastCharIndex++;
					if (result.lastCharIndex >= xmlStrLen) {
						throw new Exception("Ожидается завершение значения, но встречен конец строки, символ " + result.lastCharIndex);
					}
					if (!xml.substring(result.lastCharIndex, result.lastCharIndex + result.name.length() + 1).equals("/" + result.name)) {
						throw new Exception("Ожидается закрывающий тэг \"" + result.name + "\", символ " + result.lastCharIndex);
					}
					result.lastCharIndex += result.name.length() + 1;
					while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '>')) {
						result.lastCharIndex++;
					}
					if (result.lastCharIndex >= xmlStrLen) {
						throw new Exception("Ожидается завершение значения, но встречен конец строки, символ " + result.lastCharIndex);
					}
					break;
				}
				
				result.lastCharIndex++;
				if (result.lastCharIndex >= xmlStrLen) {
					throw new Exception("Ожидается начало названия тэга, но встречен конец строки, символ " + result.lastCharIndex);
				}
				if (xml.charAt(result.lastCharIndex) == '/') {
					result.lastCharIndex++;
					// The check uses the raw tag text, since result.name is sanitised only after
					// the loop.
					if (!xml.substring(result.lastCharIndex, result.lastCharIndex + result.name.length()).equals(result.name)) {
						throw new Exception("Ожидается закрытие тэга \"" + result.name + "\", символ " + result.lastCharIndex);
					}

					while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '>')) {
						result.lastCharIndex++;
					}
					result.lastCharIndex++;
					if (result.lastCharIndex > xmlStrLen) {
						throw new Exception("Ожидается конец закрывающего тэга, но встречен конец строки, символ " + result.lastCharIndex);
					}
					break;
				}
				
				// The child starts its own scan at the '<' just seen, hence the step back by one;
				// the parent then resumes from the child's cursor and moves on to the next '<'.
				Item itm = fromXML(xml, result.lastCharIndex - 1, run);
				itm.parent = result;
				result.lastCharIndex = itm.lastCharIndex;
				addToMap(result.children, itm);
				
				while ((result.lastCharIndex < xmlStrLen) && (xml.charAt(result.lastCharIndex) != '<')) {
					result.lastCharIndex++;
				}
				
				if (result.lastCharIndex >= xmlStrLen) {
					throw new Exception("Ожидается продолжение или завершение тэга, но встречен конец строки, символ " + result.lastCharIndex);
				}
			}
		}

		// Children were already normalised by their own calls, so checkItemType sees their final
		// names here.
		result.name = nameFromXML(result.name);
		result.value = valueFromXML(result.value);
		checkItemType(result);
		
		Runtime selfRun = Runtime.getRuntime();
		if (selfRun.freeMemory() / selfRun.totalMemory() > 0.8) {
			selfRun.gc();
		}
		
		return result;
	}
	
	/**
	 * Writes a node and its subtree as XML with no whitespace. An index of -1 gives plain tags;
	 * any other value turns on numbering, where each array member's tag gets its 0-based position
	 * among its siblings appended, so two array items named "item" become item0 and item1. The
	 * numbering flag passes through objects too, but only nodes whose parent is an array get a
	 * suffix.
	 */
	public static String toXML(Item node, int index, Runtime run) throws Exception {
		String result = "";
		Iterator<Item> iter = null;
		
		// Characters that cannot stand in a tag name become '_', as nameFromXML does with entities.
		StringBuilder name = new StringBuilder(node.name.replaceAll("[^\\p{L}\\p{N}._:-]", "_"));
		
		if ((name.length() > 0) && (node.parent != null) && (node.parent.type == TYPE_ARRAY) && (index > -1)){
			name.append(index);
		}
		
		switch (node.type) {
			case TYPE_UNKNOWN:
				break;
			case TYPE_OBJECT:
				// A node with an empty name is dropped along with its whole subtree.
				if (name.length() == 0) {
					result = "";
				} else if (node.children.isEmpty()) {
					// An object or array without children becomes a self-closing tag.
					result = "<" + name.toString() + "/>";
				} else {
					result = "<" + name.toString() + ">";
					iter = node.children.values().iterator();
					if (index > -1) {
						int num = 0;
						while (iter.hasNext()) {
							result += toXML(iter.next(), num++, run);
						}
					} else {
						while (iter.hasNext()) {
							result += toXML(iter.next(), -1, run);
						}
					}
					result += "</" + name.toString() + ">";
				}
				break;
			case TYPE_ARRAY:
				if (name.length() == 0) {
					result = "";
				} else if (node.children.isEmpty()) {
					result = "<" + name.toString() + "/>";
				} else {
					result = "<" + name.toString() + ">";
					iter = node.children.values().iterator();
					if (index > -1) {
						int num = 0;
						while (iter.hasNext()) {
							result += toXML(iter.next(), num++, run);
						}
					} else {
						while (iter.hasNext()) {
							result += toXML(iter.next(), -1, run);
						}
					}
					result += "</" + name.toString() + ">";
				}
				break;
			// A variable writes its escaped value, giving an open and close tag with nothing
			// between them when the value is empty.
			case TYPE_VARIABLE:
				if (name.length() == 0) {
					result = "";
				} else {
					result = "<" + name.toString() + ">" + valueToXML(node.value) + "</" + name.toString() + ">";
				}
				break;
		}
		name = null;

		iter = null;
		
		Runtime selfRun = Runtime.getRuntime();
		if (selfRun.freeMemory() / selfRun.totalMemory() > 0.8) {
			selfRun.gc();
		}
		
		return result;
	}
	
	/**
	 * Parses one JSON value, with an optional leading "name":, starting at the first
	 * non-whitespace character from startIndex. A leading '[' or '{' gives a nameless container.
	 * Otherwise a quoted or bare token is read, and if no ':' follows, it is the value itself,
	 * stored under the name "item". Containers leave lastCharIndex past their closing bracket.
	 * Scalars leave it on the closing quote, or on the delimiter after a bare value, and the
	 * caller scans on to the next ',', '}' or ']'.
	 */
	public static Item fromJSON(String json, int startIndex, Runtime run) throws Exception {
		Item result = new Item();
		result.lastCharIndex = startIndex;
		int jsonStrLen = json.length();
		int index = -1;
		boolean partQuoted = false;
		Item subItem = null;
		
		while ((result.lastCharIndex < jsonStrLen) && (" \r\t\n".contains("" + json.charAt(result.lastCharIndex)))) {
			result.lastCharIndex++;
		}
		if (result.lastCharIndex >= jsonStrLen) {
			throw new Exception("Ожидается свойство, но встречен конец строки, символ " + result.lastCharIndex);
		}
		switch (json.charAt(result.lastCharIndex)) {
			case '[':
				result.type = TYPE_ARRAY;
				break;
			case '{':
				result.type = TYPE_OBJECT;
				break;
			default:
				break;
		}

		// No bracket: the first token is either a member name or a scalar, decided by whether ':'
		// comes next.
		if (result.type == TYPE_UNKNOWN) {
			if (json.charAt(result.lastCharIndex) == '"') {
				result.lastCharIndex++;
				index = result.lastCharIndex;
				// A backslash escapes the next character, so \" does not end the string and \\ does
				// not escape the quote after it.
				while ((result.lastCharIndex < jsonStrLen) && (json.charAt(result.lastCharIndex) != '"')) {
					result.lastCharIndex += (json.charAt(result.lastCharIndex) == '\\') ? 2 : 1;
				}
				if (result.lastCharIndex >= jsonStrLen) {
					throw new Exception("Ожидается своство, но встречен конец строки, символ " + result.lastCharIndex);
				}

				result.name = json.substring(index, result.lastCharIndex);
				// Anything up to ':', ',', '}' or ']' after the closing quote is skipped. The name
				// keeps its escapes, as only the scalar path below runs valueFromJSON.
				while ((result.lastCharIndex < jsonStrLen) && (!":,}]".contains("" + json.charAt(result.lastCharIndex)))) {
					result.lastCharIndex++;
				}
			} else {
				index = result.lastCharIndex;
				while ((result.lastCharIndex < jsonStrLen) && (!":,]}".contains("" + json.charAt(result.lastCharIndex)))) {
					result.lastCharIndex++;
				}
				result.name = json.substring(index, result.lastCharIndex).trim();
			}
			// A token without a following ':' is a scalar: the 2 in [1,2] becomes value "2" named
			// "item". When the token runs to the end of the text, charAt here throws
			// StringIndexOutOfBoundsException, so a scalar must be followed by ',', '}' or ']'.
			if (json.charAt(result.lastCharIndex) != ':') {
				result.value = valueFromJSON(result.name);
				result.name = "item";
				result.type = TYPE_VARIABLE;
			} else {
				result.lastCharIndex++;
				while ((result.lastCharIndex < jsonStrLen) && (" \r\t\n".contains("" + json.charAt(result.lastCharIndex)))) {
					result.lastCharIndex++;
				}
				if (result.lastCharIndex >= jsonStrLen) {
					throw new Exception("Ожидается значение элемента, но встречен конец строки, символ" + result.lastCharIndex);
				}
			}
		}
		
		//Если значение не закончилось, разбираем массив, объект или значение
		if (",}]".contains("" + json.charAt(result.lastCharIndex))) {
			//Значение уже разобрано
		} else {
			// The cursor is on the value after a name's ':' or on a bracket; the same code parses
			// top-level and nested containers as well as scalars.
			switch (json.charAt(result.lastCharIndex)) {
				case '[':
					result.type = TYPE_ARRAY;
					result.lastCharIndex++;
					while ((result.lastCharIndex < jsonStrLen) && (" \r\t\n".contains("" + json.charAt(result.lastCharIndex)))) {
						result.lastCharIndex++;
					}
					if (result.lastCharIndex >= jsonStrLen) {
						throw new Exception("Ожидается свойство или завершение элемента, но встречен конец строки, символ" + result.lastCharIndex);
					}
					if (json.charAt(result.lastCharIndex) == ']') {
						//Пустой массив
					} else {
						// Each pass parses one element, appends it under the next key and moves to
						// the following delimiter; ',' continues, and any other delimiter ends the
						// list before the cursor steps past it.
						while (result.lastCharIndex < jsonStrLen) {
							subItem = fromJSON(json, result.lastCharIndex, run);
							subItem.parent = result;
							addToMap(result.children, subItem);
							result.lastCharIndex = subItem.lastCharIndex;
							while ((result.lastCharIndex < jsonStrLen) && (!",}]".contains("" + json.charAt(result.lastCharIndex)))) {
								result.lastCharIndex++;
							}
							if (result.lastCharIndex >= jsonStrLen) {
								throw new Exception("Ожидается дочерний элемент или завершение списка, но встречен конец строки, символ " + result.lastCharIndex);
							}
							if (json.charAt(result.lastCharIndex) == ',') {
								result.lastCharIndex++;
							} else {
								break;
							}
						}
					}
					result.lastCharIndex++;
					break;
				case '{':
					result.type = TYPE_OBJECT;
					result.lastCharIndex++;
					while ((result.lastCharIndex < jsonStrLen) && (" \r\t\n".contains("" + json.charAt(result.lastCharIndex)))) {
						result.lastCharIndex++;
					}
					if (result.lastCharIndex >= jsonStrLen) {
						throw new Exception("Ожидается свойство или завершение элемента, но встречен конец строки, символ" + result.lastCharIndex);
					}
					if (json.charAt(result.lastCharIndex) == '}') {
						//Пустой объект
					} else {
						// Members are parsed like array elements. A member without ':' still
						// becomes an "item" variable, and the type check at the end turns the
						// object into an array if names repeat, as in {"a":1,"a":2}.
						while (result.lastCharIndex < jsonStrLen) {
							subItem = fromJSON(json, result.lastCharIndex, run);
							subItem.parent = result;
							addToMap(result.children, subItem);
							result.lastCharIndex = subItem.lastCharIndex;
							while ((result.lastCharIndex < jsonStrLen) && (!",}]".contains("" + json.charAt(result.lastCharIndex)))) {
								result.lastCharIndex++;
							}
							if (result.lastCharIndex >= jsonStrLen) {
								throw new Exception("Ожидается дочерний элемент или завершение списка, но встречен конец строки, символ " + result.lastCharIndex + System.getProperty("line.separator") + "Строка \"" + json + "\"");
							}
							if (json.charAt(result.lastCharIndex) == ',') {
								result.lastCharIndex++;
							} else {
								break;
							}
						}
					}
					result.lastCharIndex++;
					break;
				default:
					// A quoted value ends at the first unescaped quote, and the cursor stays on
					// that quote.
					if (json.charAt(result.lastCharIndex) == '"') {
						result.lastCharIndex++;
						index = result.lastCharIndex;
						while ((result.lastCharIndex < jsonStrLen) && (json.charAt(result.lastCharIndex) != '"')) {
							result.lastCharIndex += (json.charAt(result.lastCharIndex) == '\\') ? 2 : 1;
						}
						if (result.lastCharIndex >= jsonStrLen) {
							throw new Exception("Ожидается значение элемента, но встречен конец строки, символ " + result.lastCharIndex);
						}
					} else {
						index = result.lastCharIndex;
						while ((result.lastCharIndex < jsonStrLen) && (!",}]".contains("" + json.charAt(result.lastCharIndex)))) {
							result.lastCharIndex++;
						}
						
						if (result.lastCharIndex >= jsonStrLen) {
							throw new Exception("Ожидается значение элемента, но встречен конец строки, символ " + result.lastCharIndex);
						}
					}
					// Every scalar is kept as text: 1, true and null become "1", "true" and
					// "null", and toJSON later writes them quoted. Only a bare value is trimmed;
					// a quoted one keeps its spaces.
					result.value = valueFromJSON(json.charAt(result.lastCharIndex) == '"' ? json.substring(index, result.lastCharIndex) : json.substring(index, result.lastCharIndex).trim());
					result.type = TYPE_VARIABLE;
			} //end switch
		}		

		// An object with a repeated or empty member name, such as {"":1}, becomes an array here.
		checkItemType(result);		
		
		return result;
	}
	
	/**
	 * Writes a node as a JSON fragment: an array member as a bare value, any other node as
	 * "name":value, with the name not escaped. Every variable is written as a quoted string, and
	 * an empty value, empty object or empty array becomes null, so members n:5 and o:{} are
	 * written as "n":"5" and "o":null. The caller supplies the braces around the top-level
	 * members.
	 */
	public static String toJSON(Item node, Runtime run) throws Exception {
		String result = "";
		// Array members carry no name in JSON, so names such as "item" or a repeated tag are
		// dropped.
		boolean isItem = (node.parent != null) && (node.parent.type == TYPE_ARRAY);
		Iterator<Item> iter = null;
		
		switch (node.type) {
			case TYPE_UNKNOWN:
				break;
			case TYPE_OBJECT:
				if (!isItem && (node.name.length() == 0)) {
					result = "";
				} else if (node.children.isEmpty()) {
					if (isItem) {
						result = "null";
					} else {
						result = "\"" + node.name + "\":null";
					}
				} else {
					iter = node.children.values().iterator();
					if (isItem) {
						// The first child is written before the loop, so commas go only between
						// children.
						result = "{" + toJSON(iter.next(), run);
					} else {
						result = "\"" + node.name + "\":{" + toJSON(iter.next(), run);
					}
					while (iter.hasNext()) {
						result += ("," + toJSON(iter.next(), run));
					}
					result += "}";
				}
				break;
			case TYPE_ARRAY:
				if (!isItem && (node.name.length() == 0)) {
					result = "";
				} else if (node.children.isEmpty()) {
					if (isItem) {
						result = "null";
					} else {
						result = "\"" + node.name + "\":null";
					}
				} else {
					iter = node.children.values().iterator();
					if (isItem) {
						result = "[" + toJSON(iter.next(), run);
					} else {
						result = "\"" + node.name + "\":[" + toJSON(iter.next(), run);
					}
					while (iter.hasNext()) {
						result += ("," + toJSON(iter.next(), run));
					}
					result += "]";
				}
				break;
			case TYPE_VARIABLE :
				if (node.value.length() > 0) {
					if (isItem) {
						result = "\"" + valueToJSON(node.value) + "\"";
					} else {
						if (node.name.length() == 0) {
							result = "";
						} else {
							result = "\"" + node.name + "\":\"" + valueToJSON(node.value) + "\"";
						}
					}
				} else {
					if (isItem) {
						result = "null";
					} else {
						if (node.name.length() == 0) {
							result = "";
						} else {
							result = "\"" + node.name + "\":null";
						}
					}
				}
				break;
		}
		
		Runtime selfRun = Runtime.getRuntime();
		if (selfRun.freeMemory() / selfRun.totalMemory() > 0.8) {
			selfRun.gc();
		}
		
		return result;
	}

	/**
	 * Splits a URL on '/' into an object named "url" with these members, in this order when
	 * present: protocol, server-info (user-name, user-pass, server-domains, port), path-items and
	 * query-params. Pieces are URL-decoded with the given charset, or UTF-8 when it is null or
	 * empty; query parameter names are not decoded. Parsing stops at the first part holding '?' or
	 * '&', and later parts are ignored.
	 */
	public static Item fromURL(String str, String encoding) throws Exception {
		String charset = encoding;
		if ((charset == null) || (charset.isEmpty())) {
			charset = "UTF-8";
		}
		
		Item result = new Item();
		result.type = TYPE_OBJECT;
		result.name = "url";
		String[] strs = str.split("/");
		
		if ((strs != null) && (strs.length > 0)) {
			int index = 0;
			int i = 0;
			
			//Находим протокол
			if ((strs.length > 2) && (!strs[i].isEmpty()) && (strs[i].charAt(strs[0].length() - 1) == ':') && (strs[i + 1].isEmpty())) {
				Item item = new Item();
				result.children.put(index++, item);
				item.name = "protocol";
				item.parent = result;
				item.type = TYPE_VARIABLE;
				item.value = URLDecoder.decode(strs[0].substring(0, strs[0].length() - 1), charset);
				i += 2;
			}
			
			//Находим данные авторизации и хоста
			// After a protocol the next part is always the host; without one, only ':' or '@' marks it.
			if ((strs[i] != null) && (!strs[i].isEmpty()) && ((i > 0) || strs[i].contains(":") || strs[i].contains("@"))) {
				Item serverInfo = new Item();
				result.children.put(index++, serverInfo);
				serverInfo.name = "server-info";
				serverInfo.parent = result;
				serverInfo.type = TYPE_OBJECT;
				int arrIndex = 0;
					
				// Splitting on '@' separates optional credentials from host and port. Credentials
				// count only when they hold exactly one ':': "u:p" gives user-name "u" and
				// user-pass "p", while "u" alone adds neither.
				String[] subStrs = strs[i].split("@");
				if (subStrs != null) {
					//В этой строке будет ЛИБО данные авторизации + хост + порт (например user:secret@host.example:8080)
					//ЛИБО данные авторизации + хост (например user:secret@host.example)
					//ЛИБО только хост + порт (например host.example:8080)
					if ((subStrs.length == 2) && (!subStrs[0].isEmpty())) {
						String[] userStrs = subStrs[0].split(":");
						if ((userStrs != null) && (userStrs.length == 2)) {
							Item item = new Item();
							serverInfo.children.put(arrIndex++, item);
							item.name = "user-name";
							item.parent = serverInfo;
							item.type = TYPE_VARIABLE;
							item.value = URLDecoder.decode(userStrs[0], charset);
							if (item.value == null) {
								item.value = "";
							}
							
							item = new Item();
							serverInfo.children.put(arrIndex++, item);
							item.name = "user-pass";
							item.parent = serverInfo;
							item.type = TYPE_VARIABLE;
							item.value = URLDecoder.decode(userStrs[1], charset);
							if (item.value == null) {
								item.value = "";
							}
						}
						if (subStrs[1] == null) {
							subStrs = null;
						} else {
							subStrs = subStrs[1].split(":");
						}
					} else if ((subStrs.length == 1) && (!subStrs[0].isEmpty())){
						subStrs = subStrs[0].split(":");
					}
				}

				if (subStrs != null) {
					if (subStrs.length == 2) {
						Item item = new Item();
						// The port goes under Integer.MAX_VALUE so it sorts after the credential
						// and domain entries, whose keys come from arrIndex.
						serverInfo.children.put(Integer.MAX_VALUE, item);
						item.name = "port";
						item.parent = serverInfo;
						item.type = TYPE_VARIABLE;
						item.value = URLDecoder.decode(subStrs[1], charset);
						if (item.value == null) {
							item.value = "";
						}
						if (subStrs[0] != null) {
							subStrs = subStrs[0].split("\\.");
						} else {
							subStrs = null;
						}
					} else if (subStrs.length == 1) {
						if (subStrs[0] == null) {
							subStrs = null;
						} else {
							subStrs = subStrs[0].split("\\.");
						}
					}
				}					

				if ((subStrs != null) && (subStrs.length > 0)) {
					Item item = new Item();
					serverInfo.children.put(arrIndex++, item);
					item.name = "server-domains";
					item.parent = serverInfo;
					item.type = TYPE_ARRAY;
					int domainIndex = 0;
					// Domain labels are stored from last to first under names "0", "1" and so on,
					// so "a.b.c" gives c, b, a.
					for (int j = subStrs.length - 1; j > -1; j--) {
						Item subItem = new Item();
						subItem.name = Integer.toString(domainIndex);
						item.children.put(domainIndex++, subItem);
						subItem.parent = item;
						subItem.type = TYPE_VARIABLE;
						subItem.value = URLDecoder.decode(subStrs[j], charset);
					}
				}
							
				//Перешли к следующей части урла
				i++;
			}
			
			//Находим путь
			if ((strs != null) && (strs.length > i)) {
				Item pathItems = null;
				int pathIndex = 0;
				while ((i < strs.length) && (!strs[i].contains("?")) && (!strs[i].contains("&"))) {
					if (pathItems == null) {
						pathItems = new Item();
						result.children.put(index++, pathItems);
						pathItems.name = "path-items";
						pathItems.parent = result;
						pathItems.type = TYPE_ARRAY;						
					}
					Item subItem = new Item();
					pathItems.children.put(pathIndex++, subItem);
					subItem.parent = pathItems;
					subItem.type = TYPE_VARIABLE;
					subItem.value = URLDecoder.decode(strs[i], charset);	
					i++;
				}
				
				// In the query part, the text before '?' becomes the last path item and the rest
				// is split on '&'. When the part has '&' but no '?', the whole part is split on
				// '&'.
				if ((i < strs.length) && (!strs[i].isEmpty()) && (strs[i].contains("?") || strs[i].contains("&"))) {
					String[] subStrs = strs[i].split("\\?");
					if (subStrs != null) {
						if (subStrs.length == 2) {
							if (pathItems == null) {
								pathItems = new Item();
								result.children.put(index++, pathItems);
								pathItems.name = "path-items";
								pathItems.parent = result;
								pathItems.type = TYPE_ARRAY;	
							}
							Item subItem = new Item();
							pathItems.children.put(pathIndex++, subItem);
							subItem.parent = pathItems;
							subItem.type = TYPE_VARIABLE;
							subItem.value = URLDecoder.decode(subStrs[0], charset);
							if (subStrs[1] == null) {
								subStrs = null;
							} else {
								subStrs = subStrs[1].split("&");
							}
						} else if ((subStrs.length == 1) && (subStrs[0] != null)){
							subStrs = subStrs[0].split("&");
						}
					}
					
					if ((subStrs != null) && (subStrs.length > 0)) {
						Item item = new Item();
						result.children.put(index++, item);
						item.name = "query-params";
						item.parent = result;
						item.type = TYPE_OBJECT;

						// Each parameter is stored under its position in the query, so a skipped
						// empty entry, as from "&&", leaves a gap in the keys. A parameter without
						// '=', with an empty value or with more than one '=' keeps the value "".
						// Repeated names stay side by side, as no type check runs here.
						for (i = 0; i < subStrs.length; i++) {
							String[] subSubStrs = subStrs[i].split("=");
							if ((subSubStrs != null) && (subSubStrs.length > 0) && 
								(subSubStrs[0] != null) && (!subSubStrs[0].isEmpty())){								
								Item subItem = new Item();
								item.children.put(i, subItem);
								subItem.name = subSubStrs[0];
								subItem.parent = item;
								subItem.type = TYPE_VARIABLE;
								if ((subSubStrs.length == 2) && (subSubStrs[1] != null) && (!subSubStrs[1].isEmpty())) {
									subItem.value = URLDecoder.decode(subSubStrs[1], charset);
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Parses the XML and writes the children of its root element inside braces, or inside brackets
	 * when the root became an array; the root's own name is not written. So
	 * <r><a>1</a><b>2</b></r> gives {"a":"1","b":"2"}, <r><row>1</row><row>2</row></r> gives
	 * ["1","2"], and a root without child elements gives {}.
	 */
	public static String xmlToJSON(String xmlStr) throws Exception {
		Runtime run = Runtime.getRuntime();
		Item item = fromXML(xmlStr, 0, run);
		run.gc();
		String result = "";
		if (item.children.isEmpty()) {
			destroyItem(item);
			run.gc();
			return "{}";
		} else {
			Iterator<Item> iter = item.children.values().iterator();
			if (item.type == TYPE_ARRAY) {
				result = "[" + toJSON(iter.next(), run);
			} else {
				result = "{" + toJSON(iter.next(), run);
			}
			while (iter.hasNext()) {
				result += ("," + toJSON(iter.next(), run));
			}

			destroyItem(item);
			run.gc();
			// destroyItem leaves type untouched, so the root's type can still choose the closing
			// bracket here.
			if (item.type == TYPE_ARRAY) {
				return result + "]";
			} else {
				return result + "}";
			}
		}
	}
	
	/**
	 * Parses the JSON, renames the root node to root and writes it after XML_HEADER. makeIndex
	 * starts toXML at index 0 so array members get numbered tags; otherwise -1 keeps plain tags.
	 * For [1,2] with root "object" this gives <object><item0>1</item0><item1>2</item1></object>
	 * with numbering and <object><item>1</item><item>2</item></object> without. An empty root name
	 * writes only the header.
	 */
	public static String jsonToXML(String jsonStr, String root, boolean makeIndex) throws Exception {
		String result = "";
		Runtime run = Runtime.getRuntime();
		Item item = fromJSON(jsonStr, 0, run);
		item.name = root;
		if (makeIndex) {
			result = XML_HEADER + toXML(item, 0, run);
		} else {
			result = XML_HEADER + toXML(item, -1, run);
		}
		destroyItem(item);
		run.gc();
		return result;
	}
	
	/**
	 * Uses the root name "object".
	 */
	public static String jsonToXML(String jsonStr, boolean makeIndex) throws Exception {
		return jsonToXML(jsonStr, "object", makeIndex);
	}
	
	/**
	 * Writes plain tags with no numbering.
	 */
	public static String jsonToXML(String jsonStr, String root) throws Exception {
		return jsonToXML(jsonStr, root, false);
	}

	public static String jsonToXML(String jsonStr) throws Exception {
		return jsonToXML(jsonStr, "object");
	}
	
	public static void out(String str) {
		System.out.println(str);
	}
}
