/*
 * Evaluates a tree of FLC check configurations against one form's data and builds a single XML
 * string of results. setFlcList loads the configs into an IVCTree linked by id and parent id.
 * prepareFlcList then drops top-level branches that touch none of procParts and caches each
 * remaining config's prepared begin and end cells in realCells. getFlcResults walks siblings from
 * a start node: type 0 checks emit flcres records, type 1 conditions gate their children, type 2
 * loops rerun their subtree for every cell of a range, and type 9 applies an XSL transform to the
 * form XML. processHelper and emailInfo must be set before results are requested, and
 * prepareFlcList must run first.
 */
package kz.lorradex.estat.sdata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathExpressionException;

import kz.lorradex.estat.Pair;
import kz.lorradex.estat.consts.XMLConstants;
import kz.lorradex.estat.lib.Column;
import kz.lorradex.estat.lib.ComparisonTypes;
import kz.lorradex.estat.lib.Element;
import kz.lorradex.estat.lib.ElementTable;
import kz.lorradex.estat.lib.ElementType;
import kz.lorradex.estat.lib.MathEvaluator;
import kz.lorradex.estat.meta.formbuilder.FlcCfgInterface;
import kz.lorradex.estat.trees.IVCNode;
import kz.lorradex.estat.trees.IVCTree;

import org.apache.commons.lang.StringUtils;

/**
 * Instance fields hold the state of one evaluation run, while the working-time counters are static
 * and shared by every instance.
 */
public class FLCProcessor {

    /**
     * Tree of all loaded configurations, rebuilt by setFlcList and pruned in place by
     * removeUnnecessaryFlcs; the walking methods navigate it by root, children and next sibling.
     */
    private IVCTree<FlcCfgInterface> flcList = new IVCTree<FlcCfgInterface>();
    private StatDataProcessHelper processHelper;
    /**
     * Begin and end cell expressions of each configuration after
     * StatDataProcessHelper.prepareCell, filled only by prepareFlcList. getInternalCheckResult,
     * getCheckResults and processLoop read a config's pair and dereference it directly, so a
     * config that was never prepared has no entry to read.
     */
    private HashMap<FlcCfgInterface, Pair<String,String>> realCells = new HashMap<FlcCfgInterface, Pair<String,String>>();

    /**
     * Page numbers whose checks are kept by removeUnnecessaryFlcs; when null, pruning is skipped
     * and every branch stays.
     */
    private Integer[] procParts;

    /**
     * With OR_EXTERNAL, checkEmail reports a missing address with shorter messages and as not
     * permissible; any other value keeps the permissible wording.
     */
    OrApplication application = OrApplication.OR_INTERNAL;
    
    public FLCProcessor() {
        super();
    }

    /**
     * Pruning runs before the cells are recalculated, so removed nodes are not reached by the walk
     * and get no cached pair. The map is cleared first, so configs from an earlier list do not
     * linger.
     */
    public void prepareFlcList() {
        removeUnnecessaryFlcs(null);
        realCells.clear();
        // Walks from getFirst through getNext and stores one prepared pair per visited
        // configuration.
        for (IVCNode<FlcCfgInterface> node = flcList.getFirst(); node != null; ) {
            realCells.put(node.getDataObject(), recalcNodeCells(node.getDataObject()));
            node = flcList.getNext(node);
        }
    }

    /**
     * A side that is null or starts with a double quote is a string literal and is kept as
     * written. The left side is always prepared against the left page and element. The right side
     * normally uses the right page and element, but for a type 2 loop both range ends lie in the
     * left element; for a loop from "B3" to "D5", both ends are prepared against the left
     * coordinates.
     */
    private Pair<String, String> recalcNodeCells(FlcCfgInterface flc) {
        Pair<String, String> res = new Pair<String, String>(flc.getBegCell(), flc.getEndCell());
        if (res.getLeft() != null && !res.getLeft().trim().startsWith("\"")) {
            res.setLeft(processHelper.prepareCell(new ElementCoordinates(flc.getlPagenum().intValue(), flc.getlElemnum().intValue()), res.getLeft()));
        }
        if (res.getRight() != null && !res.getRight().trim().startsWith("\"")) {
            if (flc.getFlcType().intValue() != 2) {
                res.setRight(processHelper.prepareCell(new ElementCoordinates(flc.getrPagenum().intValue(), flc.getrElemnum().intValue()), res.getRight()));
            } else {
                res.setRight(processHelper.prepareCell(new ElementCoordinates(flc.getlPagenum().intValue(), flc.getlElemnum().intValue()), res.getRight()));
            }
        }
        return res;
    }

    /**
     * Copies the data objects of the tree's node list into a new list, so the caller cannot change
     * the tree through the result.
     */
    public Collection<FlcCfgInterface> getFlcList() {
    	List<IVCNode<FlcCfgInterface>> list = this.flcList.getList();
    	ArrayList<FlcCfgInterface> result = new ArrayList<FlcCfgInterface>();
    	for (IVCNode<FlcCfgInterface> el : list) {
    		result.add(el.getDataObject());
    	}
    	return result;
    }

    /**
     * Discards the previous tree and adds one node per configuration, keyed by its int id and
     * parent id. doTree then links the nodes, so it must come after all the additions.
     */
    public void setFlcList(Collection<FlcCfgInterface> flcList) {
		this.flcList.removeAll();
        for (FlcCfgInterface flc : flcList) {
            this.flcList.addNode(new IVCNode<FlcCfgInterface>(flc.getId().intValue(), flc.getParId().intValue(), flc));
        }
        this.flcList.doTree();
    }

    /**
     * Gathers id-only flcres records, the same shape getCheckResults returns for a passing check,
     * for the children of startPoint. It recurses into type 1 conditions and adds nothing for type
     * 2 loops. getFlcResults uses it when a condition fails, so the checks under that condition
     * are reported without errors.
     */
    private String addChildrenToDeleteFor(IVCNode<FlcCfgInterface> startPoint) throws TransformerConfigurationException, TransformerException, XPathExpressionException {
        IVCNode<FlcCfgInterface> flc;
        if (startPoint != null && !startPoint.equals(flcList.getRoot()))
            flc = flcList.findById(startPoint.getId());
        else
            flc = flcList.getRoot();
        int startLevel = flcList.getLevel(flc) - 1;
        if (flc.size() > 0)
            flc = flc.get(0);
        else {
            flc = null;
        }
        StringBuilder results = new StringBuilder();
        // Only type 0 checks produce records; any other type falls through the switch and adds
        // nothing.
        for (; flc != null; flc = flcList.getNextSibbling(flc)) {
            switch (flc.getDataObject().getFlcType().intValue()) {
                case 0:
                    results.append("<flcres><idflc>"+flc.getId()+"</idflc></flcres>");
                    break;
                case 1:
                	results.append(addChildrenToDeleteFor(flc));
                    break;
                case 2:
                    break;
            }
        }
        return results.toString();
    }

    /**
	 * Working-time counters, one per FLC configuration id.
	 */
	private static List<FlcWorkingCounter> flcCounterList = new CopyOnWriteArrayList<FlcWorkingCounter>();
	/**
	 * Shared counter for work that has no configuration, under id -1.
	 */
	private static FlcWorkingCounter flcCounterNoConfig = new FlcWorkingCounter(-1L);

	/**
	 * Copies a snapshot of the counters, sorts it by the counters' natural order and returns each
	 * counter's info map. Sorting the copy leaves the shared list untouched.
	 */
	public static List<Map> flcWorkingStatistic() {
		List<FlcWorkingCounter> tempListOfFlcCounters = new ArrayList<FlcWorkingCounter>();
		tempListOfFlcCounters.addAll(flcCounterList);
		Collections.sort(tempListOfFlcCounters);
		Iterator<FlcWorkingCounter> infoIterator = tempListOfFlcCounters.iterator();
		List<Map> result = new ArrayList<Map>();
		while (infoIterator.hasNext()){
			FlcWorkingCounter current = infoIterator.next();
			result.add(current.info());
		}
		return result;
	}
	
	/**
	 * A null config maps to the single no-config counter; any other config maps to the counter for
	 * its id as a long.
	 */
	public static FlcWorkingCounter findOrCreateByFlcConfig(FlcCfgInterface flcConfig){
		if (flcConfig == null){
			return flcCounterNoConfig;
		} else {
			return findOrCreateByFlcConfigId(flcConfig.getId().longValue());
		}
	}

	/**
	 * A linear scan over a snapshot, so concurrent additions never break iteration. Synchronized, so
	 * two first runs of one id create one counter.
	 */
	public static synchronized FlcWorkingCounter findOrCreateByFlcConfigId(Long flcConfigId){
		Iterator<FlcWorkingCounter> failSafeIterator = flcCounterList.iterator();
		while (failSafeIterator.hasNext()){
			FlcWorkingCounter current  = failSafeIterator.next();
			if (current.equalsById(flcConfigId)){
				return current;
			}
		}
		// No counter matched, so a new one is appended. Iterators of the copy-on-write list that
		// are already open keep their old snapshot and do not see it.
		FlcWorkingCounter result = new FlcWorkingCounter(flcConfigId);
		flcCounterList.add(result);
		return result;
	}

    /**
     * Returns the concatenated flcres records for the children of startPoint, checked in sibling
     * order. When cell is non-null, relative cell links in the checks are replaced by that cell;
     * processLoop passes one cell of its range on each call. Type 1 and type 2 nodes call back
     * into this method for their subtrees. In those nested calls startPoint is not the root, so
     * the root wrapper and the fixed checks are added only once, at the top.
     */
    public String getFlcResults(IVCNode<FlcCfgInterface> startPoint, String cell) throws TransformerConfigurationException, TransformerException, XPathExpressionException {
        int startLevel = 0;
        IVCNode<FlcCfgInterface> flc;
        // A start node other than the root is looked up again by id, so the walk continues from
        // this tree's own node.
        if (startPoint != null && !startPoint.equals(flcList.getRoot()))
            flc = flcList.findById(startPoint.getId());
        else
            flc = flcList.getRoot();
        startLevel = flcList.getLevel(flc) - 1;
        if (flc.size() > 0)
            flc = flc.get(0);
        else
            flc = null;
        StringBuilder results = new StringBuilder();
        // Only the top-level call opens the root and results elements and adds the checks that do
        // not come from configurations: input time, duplicate values in unique columns and the
        // email address.
        if (startPoint == null || startPoint.equals(flcList.getRoot())) {
            results.append("<root><results>");

            results.append(checkInputTime());

            // checkUniqCol receives the first top-level configuration. When the tree has no
            // children, a message is printed and the uniqueness check is skipped.
            if(flc != null){
                results.append(checkUniqCol(flc.getDataObject()));
            }else{
                System.out.println("FLC5: why it equal to null?");
            }

        	results.append(checkEmail());
        }
        for (; flc != null; flc = flcList.getNextSibbling(flc)) {
        	// Each node's counter runs around that node's own work. For a type 1 condition the
        	// timed span includes its whole nested subtree, so the children's times also count
        	// toward the parent.
        	FlcWorkingCounter counter = findOrCreateByFlcConfig(flc.getDataObject()); 
            switch (flc.getDataObject().getFlcType().intValue()) {
                case 0:
                	counter.start();
                	results.append(getCheckResults(flc, cell, flcList.getLevel(flc)-1));
                	counter.stop();
                    break;
                case 1:
                    // A condition always gets its id-only record first. Its children follow either
                    // as full check results, when it holds, or as id-only records when it does
                    // not.
                    results.append("<flcres><idflc>"+flc.getId()+"</idflc></flcres>");
                	counter.start();
                    if (getIfResult(flc.getDataObject(), cell)) {
                        results.append(getFlcResults(flc, cell));
                    } else
                        results.append(addChildrenToDeleteFor(flc));
                    counter.stop();
                    break;
                case 2:
                	counter.start();
                    results.append(processLoop(flc.getDataObject()));
                	counter.stop();
                    break;
                case 9:
                    // An XSL node also gets an id-only record, followed by whatever records its
                    // transform writes.
                    results.append("<flcres><idflc>"+flc.getId()+"</idflc></flcres>");
                	counter.start();
                    results.append(getXslResults(flc.getDataObject().getXsldata()));
                	counter.stop();
                    break;
                // Any type other than 0, 1, 2 or 9 throws and aborts the whole result string.
                default: throw new IllegalStateException("Неизвестный тип флк: "+flc.getDataObject().getFlcType().intValue());
            }
        }
        if (startPoint == null || startPoint.equals(flcList.getRoot())) {
            results.append("</results></root>");
        }
        return results.toString();
    }

    /**
     * Applies the node's XSL to the form XML from processHelper. A null stylesheet is replaced by
     * the XML header plus XMLConstants.EMPTY_XSL. A new TransformerFactory is created on every
     * call. Both spellings of the UTF-8 XML declaration are removed from the output, so it can be
     * embedded inside the results element.
     */
    private String getXslResults(String xsl) throws TransformerConfigurationException, TransformerException {
        if (xsl == null) xsl = XMLConstants.XML_HEADER + XMLConstants.EMPTY_XSL;
        StringReader reader = new StringReader(processHelper.getXmlData());
        StringReader ptrn = new StringReader(xsl);
        StringWriter writer = new StringWriter();
        javax.xml.transform.TransformerFactory tFactory =
            javax.xml.transform.TransformerFactory.newInstance();
        Transformer transformer = tFactory.newTransformer(new StreamSource(ptrn));
        transformer.transform(new StreamSource(reader), new StreamResult(writer));
        return writer.toString().replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "").replace("<?xml version = '1.0' encoding = 'UTF-8'?>", "");
    }

    /**
     * Used for type 1 conditions, where the compared values are not reported.
     */
    private boolean getInternalCheckResult(FlcCfgInterface check, String cell) throws XPathExpressionException {
    	return getInternalCheckResult(check, cell, null);
    }
    
    /**
     * Tolerance used only by the inclusive double comparisons (<=, == and >=); two values closer
     * than this count as equal.
     */
    static Double AFTER_ZERO = 0.0000001;
	/**
	 * Formats compared numbers for the report with at most six fraction digits, without trailing
	 * zeros: 3.0 becomes "3" and 1.23456789 becomes "1.234568".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.######");

    /**
     * Evaluates one check or condition from its cached cells. A side starting with a double quote
     * is a string literal. If either side is a literal, the other side is read as a string and the
     * two are compared case-insensitively; otherwise both sides are evaluated as numbers. The
     * comparison sign comes from getFlcSign. When vals is non-null, it receives the compared
     * values as they will appear in the report.
     */
    private boolean getInternalCheckResult(FlcCfgInterface check, String cell, Pair<Object, Object> vals) throws XPathExpressionException {
        String leftCell = realCells.get(check).getLeft();
        if (leftCell == null) leftCell = "";
        String rightCell = realCells.get(check).getRight();
        if (rightCell == null) rightCell = "";
        // Literal sides are never rewritten, so a quoted text that looks like a cell link stays as
        // typed.
        if (cell != null && !cell.isEmpty()) {
            if (!leftCell.trim().startsWith("\"")) leftCell = processHelper.replaceCellLinkWithCoordinates(new ElementCoordinates(check.getlPagenum().intValue(), check.getlElemnum().intValue()), leftCell, cell);
            if (!rightCell.trim().startsWith("\"")) rightCell = processHelper.replaceCellLinkWithCoordinates(new ElementCoordinates(check.getrPagenum().intValue(), check.getrElemnum().intValue()), rightCell, cell);
        }
        // A literal can only be compared with a real cell. A literal on one side and an invalid
        // address on the other is rejected before any value is read.
        if (leftCell.trim().startsWith("\"") && !StatDataProcessHelper.isCellValid(rightCell)) throw new IllegalArgumentException("Неверный адрес ячейки ФЛК при проверке условия (2) - " + rightCell);
        if (rightCell.trim().startsWith("\"") && !StatDataProcessHelper.isCellValid(leftCell)) throw new IllegalArgumentException("Неверный адрес ячейки ФЛК при проверке условия (2) - " + leftCell);
        if (!leftCell.trim().startsWith("\"") && !rightCell.trim().startsWith("\"")) {

            MathEvaluator mLeft = null;
            Double leftValue = null;
            Double rightValue = null;
            // A non-empty side is an expression. Its cell coordinates are replaced by values, and
            // "+ -" is folded into "-", so "10+ -3" is evaluated as "10-3". A null result from the
            // evaluator counts as 0.
            if (leftCell.trim().compareTo("") != 0) {
                String ccwv = processHelper.replaceCellCoordinatesWithValues(new ElementCoordinates(check.getlPagenum().intValue(), check.getlElemnum().intValue()), leftCell);
                mLeft = new MathEvaluator(ccwv.replaceAll("\\+\\s*\\-", "-"));
                leftValue = (mLeft.getValue() != null) ? mLeft.getValue().doubleValue() : 0;
            } else {
                try {
                    leftValue = Double.valueOf(processHelper.getStringVal(new ElementCoordinates(check.getlPagenum().intValue(), check.getlElemnum().intValue()), leftCell.trim(), check).replace(",", "."));
                } catch (Exception e) {
                    leftValue = 0.0;
                }
            }
            // The right side follows the same rules as the left, using the right page and element.
            if (rightCell.trim().compareTo("") != 0) {
                MathEvaluator mRight = new MathEvaluator(processHelper.replaceCellCoordinatesWithValues(new ElementCoordinates(check.getrPagenum().intValue(), check.getrElemnum().intValue()), rightCell).replaceAll("\\+\\s*\\-", "-"));
                rightValue = (mRight.getValue() != null) ? mRight.getValue().doubleValue() : 0;
            } else {
                try {
                    rightValue = Double.valueOf(processHelper.getStringVal(new ElementCoordinates(check.getrPagenum().intValue(), check.getrElemnum().intValue()), rightCell.trim(), check).replace(",", "."));
                } catch (Exception e) {
                    rightValue = 0.0;
                }
            }

            // Switches to double comparison when either value differs from its integer truncation by
            // more than 0.00001. For example, 2.5 and -2.5 compare as doubles, while 7.0 against 3.0
            // compares as ints; a value beyond int range differs from its truncation too.
            boolean isDouble = (Math.abs(leftValue - leftValue.intValue()) > 0.00001 || Math.abs(rightValue - rightValue.intValue()) > 0.00001);

			// The report gets the numbers as formatted by decimalFormat, not the raw doubles.
			if (vals != null) {
				vals.setLeft(decimalFormat.format(leftValue));
				vals.setRight(decimalFormat.format(rightValue));
			}

            // The sign value indexes ComparisonTypes.values() directly. A negative value or one
            // past the last constant throws ArrayIndexOutOfBoundsException before the default case
            // is reached.
            switch (ComparisonTypes.values()[check.getFlcSign().intValue()]) {
                case LESS: {
                    // On the int path both values are truncated: 7.0 against 3.0 compares 7 with
                    // 3.
                    if(isDouble) return (leftValue.compareTo(rightValue) < 0);
                    else return (leftValue.intValue() < rightValue.intValue());
                }
                case LESSOREQUAL: {
                    // The tolerance lets, for example, 0.30000000000000004 <= 0.3 hold. The strict
                    // operators and NOTEQUAL compare the doubles exactly.
                    if(isDouble) return (leftValue.compareTo(rightValue) <= 0 || Math.abs(leftValue - rightValue) < AFTER_ZERO);
                    else return (leftValue.intValue() <= rightValue.intValue());
                }
                case EQUAL: {
                    if(isDouble) return (leftValue.compareTo(rightValue) == 0 || Math.abs(leftValue - rightValue) < AFTER_ZERO);
                    else return (leftValue.intValue() == rightValue.intValue());
                }
                case GREATER: {
                    if(isDouble) return (leftValue.compareTo(rightValue) > 0);
                    else return (leftValue.intValue() > rightValue.intValue());
                }
                case GREATEROREQUAL: {
                    if(isDouble) return (leftValue.compareTo(rightValue) >= 0 || Math.abs(leftValue - rightValue) < AFTER_ZERO);
                    else return (leftValue.intValue() >= rightValue.intValue());
                }
                case NOTEQUAL: {
                    if(isDouble) return (leftValue.compareTo(rightValue) != 0);
                    else return (leftValue.intValue() != rightValue.intValue());
                }
                default:
                    throw new IllegalArgumentException("Неверный тип знака ФЛК - " + check.getFlcSign().intValue());
            }
        } else {
            // The literal loses its first and last characters, its quotes, so "\"abc\"" compares
            // as abc. The other side is replaced by its string value.
            if (leftCell.trim().startsWith("\"")) {
                rightCell = processHelper.getStringVal(new ElementCoordinates(check.getrPagenum().intValue(), check.getrElemnum().intValue()), rightCell.trim(), check);
                leftCell = leftCell.substring(1);
                leftCell = leftCell.substring(0, leftCell.length() - 1);
            }
            if (rightCell.trim().startsWith("\"")) {
                leftCell = processHelper.getStringVal(new ElementCoordinates(check.getlPagenum().intValue(), check.getlElemnum().intValue()), leftCell.trim(), check);
                rightCell = rightCell.substring(1);
                rightCell = rightCell.substring(0, rightCell.length() - 1);
            }
			// The values are written into the results XML, so markup characters are escaped.
			if (vals != null) {
				vals.setLeft(leftCell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				vals.setRight(rightCell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
            // The comparison is lexicographic and ignores case: "abc" EQUAL "ABC" holds, and "10"
            // LESS "9" holds because '1' sorts before '9'.
            switch (ComparisonTypes.values()[check.getFlcSign().intValue()]) {
                case LESS: {
                    return (leftCell.compareToIgnoreCase(rightCell) < 0);
                }
                case LESSOREQUAL: {
                    return (leftCell.compareToIgnoreCase(rightCell) <= 0);
                }
                case EQUAL: {
                    return (leftCell.compareToIgnoreCase(rightCell) == 0);
                }
                case GREATER: {
                    return (leftCell.compareToIgnoreCase(rightCell) > 0);
                }
                case GREATEROREQUAL: {
                    return (leftCell.compareToIgnoreCase(rightCell) >= 0);
                }
                case NOTEQUAL: {
                    return (leftCell.compareToIgnoreCase(rightCell) != 0);
                }
                default:
                    throw new IllegalArgumentException("Неверный тип знака ФЛК - " + check.getFlcSign().intValue());
            }
        }
    }

    /**
     * Builds the right-side error prefix from up to levelDiff ancestors, nearest first, stopping
     * at the root. Each message is placed in front of what was built so far and followed by a
     * space; with parent message "A", grandparent message "B" and levelDiff 2, the result is "B A
     * ". A null message adds only the space.
     */
    public String getRParentTexts(IVCNode<FlcCfgInterface> check, int levelDiff){
        int cnt = levelDiff;
        String result="";
        check = check.getParentNode();
        while(cnt>0 && check!=null && check != flcList.getRoot()){
            cnt--;
            result = (check.getDataObject().getrErrmsg() != null ? check.getDataObject().getrErrmsg() : "")+ " " + result;
            check = check.getParentNode();
        }
        return result;
    }

    /**
     * Same walk as getRParentTexts, but it collects the k messages of the ancestors.
     */
    public String getKParentTexts(IVCNode<FlcCfgInterface> check, int levelDiff){
        int cnt = levelDiff;
        String result="";
        check = check.getParentNode();
        while(cnt>0 && check!=null && check != flcList.getRoot()){
            cnt--;
            result = (check.getDataObject().getkErrmsg() != null ? check.getDataObject().getkErrmsg() : "")+ " " + result;
            check = check.getParentNode();
        }
        return result;
    }

    /**
     * Evaluates a type 0 check. A passing check yields an id-only record. A failing one yields a
     * record with both error texts, which include the ancestors' messages, the position of the
     * failing cell, the compared values and the permissible flag. levelDiff bounds how many
     * ancestor messages are prepended.
     */
    private String getCheckResults(IVCNode<FlcCfgInterface> check, String cell, int levelDiff) throws XPathExpressionException {
    	if (check == null || check.getDataObject().getFlcType().intValue() != 0) throw new IllegalArgumentException("Неверный тип ФЛК при проверке контроля (0) - " + (check == null ? null : check.getDataObject().getFlcType().intValue()));
		// Starts empty and is filled by getInternalCheckResult with the values it compared, which
		// then appear as leftval and rightval.
		Pair<Object, Object> lrParts = new Pair<Object, Object>("","");
        if (!getInternalCheckResult(check.getDataObject(), cell, lrParts)) {
            StringBuilder sb = new StringBuilder("<flcres>");
            sb.append("    <idx>" + 0 + "</idx>");
            sb.append("    <xsl>" + 0 + "</xsl>");
            sb.append("    <idflc>" + check.getId() + "</idflc>");

            // & is escaped first so the entities added for < and > are not escaped again. A null
            // message of the check counts as empty, as the ancestor messages do.
            sb.append("    <rerrorstr>" + getRParentTexts(check, levelDiff).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + (check.getDataObject().getrErrmsg() != null ? check.getDataObject().getrErrmsg() : "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</rerrorstr>");
            sb.append("    <kerrorstr>" + getKParentTexts(check, levelDiff).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + (check.getDataObject().getkErrmsg() != null ? check.getDataObject().getkErrmsg() : "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</kerrorstr>");
            String elemNum = "";
            Element elem = null;
            FlcCfgInterface checkIntf = null;
            if(check instanceof FlcCfgInterface){
            	checkIntf = (FlcCfgInterface) check;
            }
            // The position is taken from the left side when its page is positive, otherwise from
            // the right side, otherwise fixed placeholders are used. Page and element numbers are
            // one-based here and are written zero-based, so page 1 becomes partidx 0.
            if (check.getDataObject().getlPagenum().intValue() > 0) {
            	sb.append("    <partidx>"+(check.getDataObject().getlPagenum().intValue()-1)+"</partidx>");
            	sb.append("    <elemidx>"+(check.getDataObject().getlElemnum().intValue()-1)+"</elemidx>");
            	String tmpCell = realCells.get(check.getDataObject()).getLeft();
            	ElementCoordinates checkCoord = new ElementCoordinates(check.getDataObject().getlPagenum().intValue(), check.getDataObject().getlElemnum().intValue());
            	elem = processHelper.getStatForm().getElementByCoordinates(checkCoord);
            	elemNum = elem.getRTitle().trim();
            	// Inside a loop, the relative link is replaced by the loop cell, and the first
            	// cell of the resulting expression gives the reported position. Outside a loop,
            	// the cached expression goes to getCellCoord as it is.
            	if (cell != null) {
                	tmpCell = processHelper.replaceCellLinkWithCoordinates(new ElementCoordinates(check.getDataObject().getlPagenum().intValue(), check.getDataObject().getlElemnum().intValue()), tmpCell, cell);
                    tmpCell = processHelper.getFirstCellInString(tmpCell);
                }
                CellCoordinates cellCoord = processHelper.getCellCoord(checkCoord, tmpCell);
            	sb.append("    <rowidx>"+processHelper.getRowIdxFromDoc(checkCoord, cellCoord.getRowIndex())+"</rowidx>");
            	// rowval is the string value of column A in the failing row, read through
            	// getStringVal and escaped for the XML.
            	sb.append("    <rowval>"+processHelper.getStringVal(checkCoord, "A"+cellCoord.getRowIndex(), checkIntf).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</rowval>");
            	sb.append("    <colidx>"+(cellCoord.getColIndex()-1)+"</colidx>");
            	sb.append("    <leftval>").append(lrParts.getLeft()).append("</leftval>");
            	sb.append("    <rightval>").append(lrParts.getRight()).append("</rightval>");
            	sb.append("    <rownum>"+cellCoord.getRowIndex()+"</rownum>");
            	// For a table, colnum is the text of the header cell above the column. When there
            	// are several header rows, the second-to-last header row is used: three header
            	// rows give row index 1, and a single header row gives row index 0. Any other case
            	// writes -1.
            	if (cellCoord.getColIndex() > 0 && elem != null && elem.getType() == ElementType.TABLE)
            		sb.append("    <colnum>"+((ElementTable)elem).getRows().get(((ElementTable)elem).getHeadrowcount().intValue()>1?((ElementTable)elem).getHeadrowcount().intValue()-2:((ElementTable)elem).getHeadrowcount().intValue()-1).get(cellCoord.getColIndex()-1).getRText()+"</colnum>");
            	else sb.append("    <colnum>-1</colnum>");
            } else if (check.getDataObject().getrPagenum().intValue() > 0) {
            	// Same layout as the left-side branch, built from the right page, element and
            	// cell.
            	sb.append("    <partidx>"+(check.getDataObject().getrPagenum().intValue()-1)+"</partidx>");
            	sb.append("    <elemidx>"+(check.getDataObject().getrElemnum().intValue()-1)+"</elemidx>");
            	String tmpCell = realCells.get(check.getDataObject()).getRight();
            	ElementCoordinates checkCoord = new ElementCoordinates(check.getDataObject().getrPagenum().intValue(), check.getDataObject().getrElemnum().intValue());
            	elem = processHelper.getStatForm().getElementByCoordinates(checkCoord);
            	elemNum = elem.getRTitle().trim();
            	if (cell != null) {
                	tmpCell = processHelper.replaceCellLinkWithCoordinates(new ElementCoordinates(check.getDataObject().getrPagenum().intValue(), check.getDataObject().getrElemnum().intValue()), tmpCell, cell);
                    tmpCell = processHelper.getFirstCellInString(tmpCell);
                }
                CellCoordinates cellCoord = processHelper.getCellCoord(checkCoord, tmpCell);
            	sb.append("    <rowidx>"+processHelper.getRowIdxFromDoc(checkCoord, cellCoord.getRowIndex())+"</rowidx>");
            	sb.append("    <rowval>"+processHelper.getStringVal(checkCoord, "A"+cellCoord.getRowIndex(), checkIntf).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</rowval>");
            	sb.append("    <colidx>"+(cellCoord.getColIndex()-1)+"</colidx>");
            	sb.append("    <leftval>").append(lrParts.getLeft()).append("</leftval>");
            	sb.append("    <rightval>").append(lrParts.getRight()).append("</rightval>");
            	sb.append("    <rownum>"+cellCoord.getRowIndex()+"</rownum>");
            	if (cellCoord.getColIndex() > 0 && elem != null && elem.getType() == ElementType.TABLE) 
            		sb.append("    <colnum>"+((ElementTable)elem).getRows().get(((ElementTable)elem).getHeadrowcount().intValue()>1?((ElementTable)elem).getHeadrowcount().intValue()-2:((ElementTable)elem).getHeadrowcount().intValue()-1).get(cellCoord.getColIndex()-1).getRText()+"</colnum>");
            	else sb.append("    <colnum>-1</colnum>");
            } else {
            	// Neither side names a page, so every position field gets a placeholder and only
            	// the compared values are real.
            	sb.append("    <partidx>-1</partidx>    <elemidx>-1</elemidx>    <rowidx>0</rowidx>    <rowval></rowval>    <colidx>0</colidx>    <leftval>").append(lrParts.getLeft()).append("</leftval>    <rightval>").append(lrParts.getRight()).append("</rightval>    <rownum>0</rownum>    <colnum>0</colnum>");
            }
            // elemnum is the element title up to its first space, so "1.2 Sales" yields "1.2". It
            // is empty when no element was looked up.
            sb.append("    <elemnum>"+(elem != null ? elemNum.substring(0,elemNum.indexOf(" ")>-1?elemNum.indexOf(" "):elemNum.length()) : "")+"</elemnum>");
            // The check is permissible exactly when getIsPermissible equals 1.
            sb.append("    <permissible>"+(check.getDataObject().getIsPermissible().intValue() == 1)+"</permissible>");
            sb.append("</flcres>");

            return sb.toString();
        } else {
            return "<flcres><idflc>" + check.getId() + "</idflc></flcres>";
        }
    }

    /**
     * Accepts only type 1 conditions and compares without reporting values.
     */
    private boolean getIfResult(FlcCfgInterface check, String cell) throws XPathExpressionException {
		if (check == null || check.getFlcType().intValue() != 1) throw new IllegalArgumentException("Неверный тип ФЛК при проверке условия (1) - " + (check == null ? null : check.getFlcType().intValue()));
        return getInternalCheckResult(check, cell);
	}

    /**
     * Validates the loop node, then reruns the loop's subtree once for every cell from the begin
     * cell to the end cell, going row by row and column by column within each row. A range over
     * rows 2 to 3 and two columns makes four calls, both columns of row 2 before row 3. A begin
     * past the end in either direction makes no call.
     */
    private String processLoop(FlcCfgInterface loop) throws TransformerConfigurationException, TransformerException, XPathExpressionException {
    	if (loop == null || loop.getFlcType().intValue() != 2) throw new IllegalArgumentException("Неверный тип ФЛК при обработке цикла (2) - " + (loop == null ? null : loop.getFlcType().intValue()));
    	if (loop.getlPagenum().intValue() < 1 || loop.getlElemnum().intValue() < 1) throw new IllegalArgumentException("Неверный адрес элемента цикла - " + loop.getlPagenum().intValue() + ", " + loop.getlElemnum().intValue());
    	// Both range ends must be valid cell addresses after preparation; a quoted literal or any
    	// other invalid address stops the loop before any iteration.
    	if (!StatDataProcessHelper.isCellValid(realCells.get(loop).getLeft()) || !StatDataProcessHelper.isCellValid(realCells.get(loop).getRight())) throw new IllegalArgumentException("Неверный адрес ячейки при обработке цикла - " + realCells.get(loop).getLeft() + ", " + realCells.get(loop).getRight());
        CellCoordinates btmp = processHelper.getCellCoord(new ElementCoordinates(loop.getlPagenum().intValue(), loop.getlElemnum().intValue()), realCells.get(loop).getLeft());
        CellCoordinates etmp = processHelper.getCellCoord(new ElementCoordinates(loop.getlPagenum().intValue(), loop.getlElemnum().intValue()), realCells.get(loop).getRight());

        int brow = btmp.getRowIndex();
        int erow = etmp.getRowIndex();
        int bcol = btmp.getColIndex();
        int ecol = etmp.getColIndex();
        StringBuilder results = new StringBuilder();
        for (int row = brow; row <= erow; row++)
            for (int col = bcol; col <= ecol; col++) {
                // The loop node is found by id, so the nested call walks its children with the
                // cell address built from the column letters and the row number. The nested call
                // is not at the root, so no wrapper or fixed checks are repeated.
                results.append(this.getFlcResults(flcList.findById(loop.getId().intValue()), StatDataProcessHelper.getColumnByIndex(col) + row));
            }
        return results.toString();
    }

    /**
     * Reports duplicate rows in table elements, judged by the columns whose metadata has uniq
     * equal to 1. Element types and cell values come from the form's JSON, and the column flags
     * come from the ElementTable at the same part and element positions. Each row's key is the
     * concatenation of its values in the unique columns. Every later row whose key was already
     * seen adds one non-permissible record.
     */
    public String checkUniqCol(FlcCfgInterface flcConfigFirst) {
        String result = "";

        String JsonData = processHelper.getJsonData();

        HashMap UCV= new HashMap();

        JsonParser parser = new JsonParser();
        JsonElement je = parser.parse(JsonData);
        JsonObject jobj = je.getAsJsonObject();
        JsonArray parts = jobj.getAsJsonArray("parts");

        HashMap uqcols = new HashMap();

        for (int p = 0; p < parts.size(); p++) {
            JsonArray elementsP = parts.get(p).getAsJsonObject().getAsJsonArray("elements");

            for (int e = 0; e < elementsP.size(); e++) {

                JsonObject elE = elementsP.get(e).getAsJsonObject();
                if (!elE.get("type").getAsString().equals("TABLE") || skipByFilter(flcConfigFirst, p+1, e+1)) continue;
                // Both maps are cleared for each table, so duplicates are only found within one
                // table.
                UCV.clear();
                uqcols.clear();

                // The JSON part and element indices are used to index the stat form's parts and
                // elements directly. Both must list them in the same order, and the element found
                // there must be a table.
                ElementTable table = (ElementTable) processHelper.getStatForm().getParts().get(p).getElements().get(e);

                ArrayList<Column> columns = table.getColumns();

                String firstColumnIdx = "";
                for(int cls=0; cls<columns.size();cls++)
                {
                    if(columns.get(cls).getUniq()==1){
                        // Keys are column indices as strings, matched against each cell's "idx"
                        // read as a string. firstColumnIdx keeps the lowest unique column, which
                        // is reported as colidx.
                        uqcols.put(String.valueOf(cls), 0);
                        if(firstColumnIdx.equals("")) firstColumnIdx = String.valueOf(cls);
                    }
                }

                if(uqcols.size()>0){
                    JsonArray rows = elE.get("value").getAsJsonObject().getAsJsonArray("rows");

                    for (int r = 0; r < rows.size(); r++) {
                        JsonObject propsR = rows.getAsJsonArray().get(r).getAsJsonObject();
                        JsonArray cells = propsR.getAsJsonArray("cells");

                        // The row index from the JSON props is zero-based and is reported
                        // one-based.
                        String rowidx = String.valueOf(propsR.getAsJsonObject("props").get("idx").getAsInt()+1);

                        String keyval = "";
                        String validx = "";
                        // The description buffer of each row starts with a fixed label and the
                        // row's position. Unique values are appended to it, each followed by " :
                        // ".
                        StringBuffer columnValues2 = new StringBuffer("Строка (  "+(r+1)+") : ");
                        for (int c = 0; c < cells.size(); c++) {
                            JsonObject cell = cells.get(c).getAsJsonObject();

                            String colidx = cell.get("idx").getAsString();

                            Object objhm = uqcols.get(colidx);

                            if (objhm != null) {
                                validx = colidx;
                                // Values are appended as JSON text, so strings keep their quotes:
                                // the values a and b build the key "a""b" with the quotes.
                                keyval += cell.get("value");
                                columnValues2.append(cell.get("value") + " : ");
                            }
                        }

                        // Rows whose key is empty, only whitespace, an empty string "" or "*", or
                        // nothing but quotes and spaces are never compared.
                        if(!"".equals(keyval.replaceAll(" ", "").replaceAll("\t", "")) && !"\"\"".equals(keyval.replaceAll(" ", "")) && !"\"*\"".equals(keyval.replaceAll(" ", "")) && keyval.replaceAll("\"","").replaceAll(" ","").replaceAll("\t","").length()>0) {
                            Object go = UCV.get(keyval);
                            // The first row with a key is stored with its own description buffer.
                            // Each later duplicate reuses that buffer, so the report lists every
                            // duplicate row found so far.
                            if (go == null) UCV.put(keyval, columnValues2);
                            else {
                                columnValues2 = (StringBuffer)go;
                                // adds the current row number to the first row's description
                                columnValues2.insert(9, ""+(r + 1)+", ");

                                result +=
                                    "    <flcres>\n" +
                                        "            <idflc>0</idflc>\n" +
                                        "            <idx>0</idx>\n" +
                                        "            <rerrorstr>Найдены дубли по строкам/графам "+columnValues2.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</rerrorstr>\n" +
                                        "            <kerrorstr>Найдены дубли по строкам/графам "+columnValues2.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</kerrorstr>\n" +
                                        "            <partidx>"+p+"</partidx>\n" +
                                        "            <elemidx>"+e+"</elemidx>\n" +
                                        "            <rowidx>"+rowidx+"</rowidx>\n" +
                                        "            <colidx>"+firstColumnIdx+"</colidx>\n" +
                                        "            <permissible>false</permissible>\n" +
                                        "    </flcres>";
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the time-taken index from the form XML by XPath. Zero adds a non-permissible record
     * that is not tied to any part; any other number adds nothing. A value that is not a decimal
     * integer makes parseInt throw NumberFormatException.
     */
    public String checkInputTime() throws XPathExpressionException {
        String timeTakenValue = processHelper.getStringVal("//root/timetaken/idx/text()");
        if(Integer.parseInt(timeTakenValue, 10) == 0){
            return "    <flcres>\n"+
            "            <idflc>0</idflc>\n"+
            "            <idx>0</idx>\n"+
            "            <rerrorstr>Поле \"Затраченное время\" должно быть заполнено</rerrorstr>\n"+
            "            <kerrorstr>Поле \"Затраченное время\" должно быть заполнено</kerrorstr>\n"+
            "            <partidx>-1</partidx>\n"+
            "            <elemidx>-1</elemidx>\n"+
            "            <rowidx>0</rowidx>\n"+
            "            <colidx>0</colidx>\n"+
            "            <permissible>false</permissible>\n"+
            "    </flcres>";
        }else{
            return "";
        }
    }

    /**
     * Holds the address under OrGeneralUtils.EMAIL_NAME and its location under EMAIL_PAGE and
     * EMAIL_POSITION. checkEmail reads all three without a null check.
     */
    Map emailInfo;

    /**
     * A blank address gives a record at the stored page and position, permissible unless the
     * application is external. A non-blank address is parsed and validated by JavaMail. A rejected
     * address always gives a non-permissible record, and an accepted one gives an empty string.
     */
    public String checkEmail() throws XPathExpressionException {
        String email = (String) emailInfo.get(OrGeneralUtils.EMAIL_NAME);
        String messageNoEmailRu = "Укажите адрес электронной почты (контроль допустимый)";
        String messageNoEmailKz = "Электрондық поштаның мекенжайын көрсетіңіз (бақылау рұқсат етілген)";
        String messageEmailInvalidRu = "Поле \"Адрес электронной почты\" должно содержать правильное имя почтового ящика.";
        String messageEmailInvalidKz = "Пошта жәшігіндегі «Электрондық мекенжай» жолының дұрыс аталуы.";
        String permissible = "true";

        // External use replaces the missing-address messages and makes that record block the
        // report.
        if(application.equals(OrApplication.OR_EXTERNAL)){
            messageNoEmailRu = "Укажите адрес электронной почты.";
            messageNoEmailKz = "Электрондық поштаның мекенжайын көрсетіңіз.";
            permissible = "false";
        }

        if(StringUtils.isBlank(email)){
            return "    <flcres>\n"+
                "            <idflc>0</idflc>\n"+
                "            <idx>0</idx>\n"+
                "            <rerrorstr>" + messageNoEmailRu + "</rerrorstr>\n" +
                "            <kerrorstr>" + messageNoEmailKz + "</kerrorstr>\n" +
                "            <partidx>" + emailInfo.get(OrGeneralUtils.EMAIL_PAGE).toString() + "</partidx>\n" +
                "            <elemidx>" + emailInfo.get(OrGeneralUtils.EMAIL_POSITION).toString() +"</elemidx>\n" +
                "            <rowidx>0</rowidx>\n" +
                "            <colidx>0</colidx>\n" +
                "            <permissible>" + permissible + "</permissible>\n"+
                "    </flcres>";
        }else{
            try {
                // The constructor and validate both signal a bad address with AddressException, so
                // parse and validation failures reach the same catch.
                InternetAddress emailAddr = new InternetAddress(email);
                emailAddr.validate();
                return "";
            } catch (AddressException ex) {
                return "    <flcres>\n"+
                "            <idflc>0</idflc>\n"+
                "            <idx>0</idx>\n"+
                "            <rerrorstr>" + messageEmailInvalidRu + "</rerrorstr>\n" +
                "            <kerrorstr>" + messageEmailInvalidKz + "</kerrorstr>\n" +
                "            <partidx>" + emailInfo.get(OrGeneralUtils.EMAIL_PAGE).toString() + "</partidx>\n" +
                "            <elemidx>" + emailInfo.get(OrGeneralUtils.EMAIL_POSITION).toString() +"</elemidx>\n" +
                "            <rowidx>0</rowidx>\n" +
                "            <colidx>0</colidx>\n" +
                "            <permissible>false</permissible>\n"+
                "    </flcres>";
            }
        }
    }

    /**
     * Builds a fixed, non-permissible record that is not tied to any part or configuration. Being
     * static, it can be produced without a processor.
     */
    public static String flcErrorForNotNull(){
        return "    <flcres>\n"+
                    "            <idflc>0</idflc>\n"+
                    "            <idx>0</idx>\n"+
                    "            <rerrorstr>Отчет сохранен без проверки на наличие данных. Сохраните отчет еще раз.</rerrorstr>\n" +
                    "            <kerrorstr>Отчет сохранен без проверки на наличие данных. Сохраните отчет еще раз.</kerrorstr>\n" +
                    "            <partidx>-1</partidx>\n" +
                    "            <elemidx>-1</elemidx>\n"+
                    "            <rowidx>0</rowidx>\n" +
                    "            <colidx>0</colidx>\n" +
                    "            <permissible>false</permissible>\n"+
                "    </flcres>";
    }

    public StatDataProcessHelper getProcessHelper() {
        return processHelper;
    }

    /**
     * Must be set before prepareFlcList and before any results are built; cell preparation, value
     * lookup and the form data all go through this helper.
     */
    public void setProcessHelper(StatDataProcessHelper processHelper) {
        this.processHelper = processHelper;
    }

    public Integer[] getProcParts() {
        return procParts;
    }

    /**
     * Takes effect at the next prepareFlcList; null keeps every branch.
     */
    public void setProcParts(Integer[] procParts) {
        this.procParts = procParts;
    }

    // Removes top-level FLCs that reference none of procParts; returns whether the subtree is needed.
    private boolean removeUnnecessaryFlcs(IVCNode<FlcCfgInterface> startPoint) {
        // Without a page filter, every branch counts as needed and nothing is removed.
        if (procParts == null) return true;
        boolean result = false;
        IVCNode<FlcCfgInterface> flc;
        if (startPoint != null && !startPoint.equals(flcList.getRoot())) {
            flc = flcList.findById(startPoint.getId());
            if (flc.size() > 0) {
                flc = flc.get(0);
            } else
                flc = null;
        } else {
            if (flcList.getRoot().size() > 0) {
                flc = flcList.getRoot().get(0);
            } else
                flc = null;
        }
        while (flc != null) {
            // XSL nodes are always needed whatever their pages. Any other node is needed when its
            // left or right page is in procParts, or when any node in its subtree is needed.
            if (flc.getDataObject().getFlcType() != null && flc.getDataObject().getFlcType().intValue() == 9) result = true;
            if (flc.getDataObject().getlPagenum() != null) {
                // The page is boxed and matched by Integer equality. With procParts {1, 3}, a
                // check comparing page 2 with page 3 is kept.
                result = result || Arrays.asList(procParts).contains(flc.getDataObject().getlPagenum().intValue());
            }
            if (flc.getDataObject().getrPagenum() != null) {
                result = result || Arrays.asList(procParts).contains(flc.getDataObject().getrPagenum().intValue());
            }
            if (flc.size() > 0) {
                result = result || removeUnnecessaryFlcs(flc);
            }
            // Only direct children of the root are removed, each judged on its own, so the flag
            // starts again for the next one. The next sibling is fetched before removal, because
            // the removed node no longer leads to it.
            if (flc.getParentNode().equals(flcList.getRoot())) {
            	IVCNode<FlcCfgInterface> tmpFlc = flc;
            	flc = flcList.getNextSibbling(flc);
            	if (!result) flcList.getRoot().remove(tmpFlc);
            	result = false;
            } else {
                // Below the top level, the flag is never reset and nodes are never removed. One
                // needed descendant keeps the whole top-level branch; for example, with procParts
                // {5}, a condition whose children use pages 2 and 5 keeps both children.
                if (flcList.getNextSibbling(flc) != null) {
                    flc = flcList.getNextSibbling(flc);
                } else break;
            }
        }
        return result;
    }

    private boolean skipByFilter(FlcCfgInterface flcConfigFirst, int pageNo, int elementNo) {
        if (flcConfigFirst == null) return false;

        return false;
    }

	public OrApplication getApplication() {
		return application;
	}

	/**
	 * Changes only how checkEmail reports a missing address in later result builds.
	 */
	public void setApplication(OrApplication application) {
		this.application = application;
	}

	public Map getEmailInfo() {
		return emailInfo;
	}

	/**
	 * Must be set before a root-level getFlcResults, because checkEmail reads this map on every
	 * top-level call.
	 */
	public void setEmailInfo(Map emailInfo) {
		this.emailInfo = emailInfo;
	}
}
