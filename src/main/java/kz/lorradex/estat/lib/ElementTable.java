/*
 * Models a report table element and renders it in four forms: an HTML placeholder, a script that
 * builds and fills a jqStatGrid on the client, a sample JSON value, and an XSD fragment for
 * submitted rows. The table is a list of columns plus a list of rows of Field cells. Rows before
 * index headrowcount - 1 serve only as header, and every output starts at that index. Each output
 * comes in parallel R and K variants that differ only in which title, text and lookup name fields
 * they read. Script generation runs the row pass before the column pass, because the row pass
 * records the date columns and collects the formulas that the later steps use.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Element subclass whose render methods read the three fields below. headrowcount must be set
 * before any of them runs, because it is unboxed in every row filter.
 */
public class ElementTable extends Element implements Serializable{
    /**
     * Column definitions in display order. A column's position in this list becomes its col_<n>
     * name in the grid model.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Cells by row, then by column. A cell's position in its row is its column number in every
     * output, and the first cell of a row decides whether the row counts as an auto-append row in
     * the JSON and XSD output.
     */
    private ArrayList<ArrayList<Field>> rows = new ArrayList<ArrayList<Field>>();
    /**
     * A value above 1 also switches the grid to nested headers.
     */
    private Integer headrowcount;   // Кол-во строк в шапке таблицы

    /**
     * Returns the live list, so changes made through it show up in later renders.
     */
    public ArrayList<Column> getColumns() {
        return columns;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    public ArrayList<ArrayList<Field>> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ArrayList<Field>> rows) {
        this.rows = rows;
    }

    public Integer getHeadrowcount() {
        return headrowcount;
    }

    public void setHeadrowcount(Integer headrowcount) {
        this.headrowcount = headrowcount;
    }

    /**
     * Emits an empty table with the quoted grid id, for example id='tb_p1_e2' for part 1, element
     * 2, plus the jqstgrid class and a 10px spacer. The script from getJQueryStringR finds and
     * fills this table by the same id.
     */
    @Override
    public String getHtmlStringR(int partidx, int idx) {
        return ""+getPreHtmlStringR()+"<table id="+getTableName(partidx, idx)+" class='jqstgrid'></table><div style='border:0; height:10px;'></div>"+getPostHtmlStringR()+"";
    }

    /**
     * Same markup as the R variant; only the K pre and post wrappers differ.
     */
    @Override
    public String getHtmlStringK(int partidx, int idx) {
        return ""+getPreHtmlStringK()+"<table id="+getTableName(partidx, idx)+" class='jqstgrid'></table><div style='border:0; height:10px;'></div>"+getPostHtmlStringK()+"";
    }

    /**
     * Builds a sample value of the form value: {rows: [ ... ]} between the inherited prefix and
     * suffix. It holds one object per data row, each with props.idx and a cells array filled from
     * each Field's own sample JSON.
     */
    @Override
    public String getSampleJson(int idx) {
        StringBuilder sb = new StringBuilder("");
        sb.append(getPreSampleJson(idx)).append("value: {rows: [");
        int cnt_rows = 0;
        for (ArrayList<Field> row : rows) {
            // Keeps rows from index headrowcount - 1 onward. With headrowcount 2, row 0 is skipped
            // and rows 1, 2, ... are emitted.
            if (rows.indexOf(row)+1 >= getHeadrowcount().intValue()) {
                // The counter's value before the increment picks the separator, so only the first
                // emitted row has no leading comma. After this line cnt_rows holds the row's
                // 1-based idx.
                sb.append(cnt_rows++ == 0 ? "{" : ",{");
                // Only a non-null first cell can mark the row as auto-append.
                if (row.get(0)!= null) {
                    // An auto-append row is emitted twice: first as a template with idx -1, then
                    // as a normal numbered row. The template object is closed and the next one
                    // opened here, so the template uses the brace written above.
                    if (row.get(0).getIsAutoAppendRow()) {
                        sb.append("\"props\": {\"idx\": -1}, \"cells\": [");
                        int cnt_fld = 0;
                        for (Field fld : row) {
                            if (fld!= null) {
                                // Cells are numbered from 0, as report data is. Null cells emit
                                // "{}" and do not advance the counter.
                                sb.append(cnt_fld++ > 0 ? "," : "").append(fld.getSampleJson(cnt_fld - 1));
                            } else {
                                sb.append("{}");
                            }
                        }
                        sb.append("]},{");
                    }
                }
                // For the first emitted row this writes idx 1, which matches the fixed idx that
                // getXSDString assigns to item0.
                sb.append("\"props\": {\"idx\": ").append(cnt_rows).append("}, \"cells\": [");
                int cnt_fld = 0;
                for (Field fld : row) {
                    if (fld!= null) {
                        sb.append(cnt_fld++ > 0 ? "," : "").append(fld.getSampleJson(cnt_fld - 1));
                    } else {
                        sb.append("{}");
                    }
                }
                sb.append("]}");
            }
        }
        // Closes the rows array and the value object. With no data rows the result is value:
        // {rows: [ ]}.
        sb.append(" ]}").append(getPostSampleJson());
        return sb.toString();
    }

    /**
     * Fills icols with the grid's colNames entries and models with its colModel entries, as
     * comma-separated script literals without brackets. strParentNames serves as a scratch buffer
     * for each column's header path. dateColumnIndices must already be filled by
     * prepareRowsForJQueryR; otherwise no column gets the date picker editor.
     */
    private void prepareColumnsForJQueryR(StringBuilder strParentNames,StringBuilder icols,StringBuilder models, String tableName, Set<Integer> dateColumnIndices) {
        String formatter;
        String edittype;
        String[] arrColumnName;
        String strColumnName;
        String columnIndex;
        String editoptions;

        // Counts columns in step with the loop so the count can be matched against the cell
        // positions stored in dateColumnIndices.
        Integer currentColumnIndex = 0;
        // Добавляем описание для колонок таблицы
        for (Column column : getColumns()) {
            // The returned string is treated as quoted titles separated by commas, and its last
            // title is taken as this column's own title.
            strParentNames.replace(0, strParentNames.length(), FormParser.GetParentNamesR(this, getHeadrowcount(), getColumns().indexOf(column)));
            // Splitting on a closing quote plus comma leaves the last title as the final piece.
            // For a value such as "Total","Q1" the pieces are "Total and "Q1", which gives Q1 once
            // the quotes are removed.
            arrColumnName = strParentNames.toString().split("\",");
            strColumnName = arrColumnName[arrColumnName.length - 1].replaceAll("\"", "");
            // An empty last piece means the header rows supplied no title. The column's own R
            // title is shown instead, and the parent list is kept as it is.
            if (strColumnName.isEmpty()) {
                strColumnName = column.getRTitle();
            } else {
                // Removes the quoted own title from the list and trims the quote or comma it
                // leaves at the end. "Total","Q1" becomes "Total", so only the ancestors go into
                // parentnames.
                strParentNames.replace(0, strParentNames.length(), strParentNames.toString().replace("\"" + strColumnName + "\"", ""));
                if (strParentNames.toString().endsWith("\"")) {
                    strParentNames.setLength(strParentNames.length() - 1);
                }
                if (strParentNames.toString().endsWith(",")) {
                    strParentNames.setLength(strParentNames.length() - 1);
                }
            }
            columnIndex = String.valueOf(getColumns().indexOf(column));
            // createGridUnFormat receives the table reference already quoted, for example
            // '#tb_p1_e2', so it arrives in the script as a string literal next to the numeric
            // column index.
            formatter = "formatter: customGridFormatter, unformat: createGridUnFormat(" + tableName + ", " + columnIndex + "),";
            edittype = "text";
            editoptions = "";
            // Columns where an editable D-format cell was found get a custom edit type, backed by
            // the date picker element and value functions.
            if (dateColumnIndices.contains(currentColumnIndex)) {
                edittype = "custom";
                editoptions = "editoptions: {custom_element: or_datapicker_element, custom_value: or_datapicker_value},";
            }
            // Every entry ends with a comma; the cut at the end of the method removes the last
            // one.
            icols.append("'").append(strColumnName).append("',");
            models.append("{name:'col_").append(columnIndex).append("', ");
            models.append("index: 'col_").append(columnIndex).append("', ");
            // The ancestor titles keep their quotes, so parentnames becomes a script array of
            // strings.
            models.append("parentnames: [").append(strParentNames).append("], ");
            models.append("width: ").append(column.getWidth()).append(", ");
            models.append(formatter).append(editoptions);
            models.append("editable: true, edittype: '" + edittype + "', sortable: false},");
            currentColumnIndex++;
        }
        // Adds one hidden, non-editable column for each distinct C-format cell, named idcol_<rest
        // of format>_<cell position>. This pass walks every row, header rows included, and skips
        // names already present in icols.
        int idcol=0;
        for (ArrayList<Field> looprow : getRows()) {
            idcol = 0;
            for (Field field: looprow) {
                if (field.getFormat()!=null) {
                    if (field.getFormat().startsWith("C")) {
                        String colName = "idcol_"+field.getFormat().substring(1)+"_"+idcol;
                        if (icols.indexOf(colName)==-1){
                            icols.append("'").append(colName).append("',");
                            models.append("{name: '"+colName+"',hidden:true, edittype: 'text',editable: false, sortable: false},");
                        }
                    }
                }
                idcol++;
            }

        }
        //Убираем из строк последнюю запятую
        icols.setLength(icols.length() - 1);
        // Both cuts shorten the buffers by one character unconditionally, so they rely on at least
        // one entry having been appended.
        models.setLength(models.length() - 1);
    }

    /**
     * Emits the settings for an R-format cell: not numeric, format 'R', and the field's group
     * index. Both row passes call this for R-format cells.
     */
    private void checkBoxForJQueryR(StringBuilder irows, ArrayList<String> formulas, Field field) {
        irows.append(", isNumber: false");
        irows.append(", format: 'R'");
        irows.append(", groupIndex: "+field.getGroupIndex());

    }
    /**
     * True for formats starting with C or R. Such cells go to the widget branch of the row passes
     * even when they are read-only.
     */
    boolean isSpecialWidget(Field field){
        boolean result =(field.getFormat() != null && (field.getFormat().startsWith("C")||field.getFormat().startsWith("R")));
        return result;
    }

    /**
     * Matches a cell reference of one or two capital letters followed by digits, such as B12 or
     * AA3, and captures the letters and the number separately.
     */
    static final Pattern PATTERN_ONLY_NUMBER = Pattern.compile("([A-Z]{1,2})(\\d+)");

    /**
     * Builds the editablerows value: one bracketed array per data row, holding one settings object
     * per cell, with rows separated by commas. It also adds a setCellFormula call to formulas for
     * each read-only F-format cell, and records in dateColumnIndices the position of each editable
     * D-format cell.
     */
    private void prepareRowsForJQueryR(StringBuilder irows, ArrayList<String> formulas,Set<Integer> dateColumnIndices) {
        for (ArrayList<Field> looprow : getRows()) {
            // Same data-row filter as the other outputs: rows before index headrowcount - 1 are
            // header only.
            if (getRows().indexOf(looprow)<getHeadrowcount()-1) continue;
            irows.append("[");
            // Position of the cell in its row, used for dateColumnIndices. It restarts at 0 for
            // each row.
            Integer currentColumnIndex = 0;

            //Добавляем строку
            for (Field field : looprow) {
                // isEditableInit repeats the starting editability next to isEditable.
                irows.append("{isEditable: ").append(field.getIsEditable().toString());
                irows.append(", isEditableInit: ").append(field.getIsEditable().toString());
                // Read-only cells other than C and R widgets get settings here only when their
                // format is an F formula with a body, so their format must not be null. Read-only
                // T, N and D cells carry only the two editability flags.
                if (!field.getIsEditable() && !isSpecialWidget(field)) {
                    // An F format has the form F<expression>, optionally followed by
                    // #<size>,<decimals> for number display.
                    if (field.getFormat().startsWith("F") && field.getFormat().length() > 1) {
                        String flfmt = field.getFormat();
                        int indx = flfmt.indexOf("#");
                        // For FA3+B3#10,2 the part after # is 10,2. Only the decimals are used,
                        // which gives format '0,00'; the size is ignored here.
                        if (indx > -1) {
                            flfmt = flfmt.substring(indx+1);
                            // String.format with %0<n>d applied to 0 produces n zeros, so 2
                            // decimals become ,00. A missing comma or zero decimals give no
                            // fractional part.
                            String ffmt = (flfmt.indexOf(",")>-1 && Integer.parseInt(flfmt.substring(flfmt.indexOf(",")+1))>0)?("," + String.format("%0"+flfmt.substring(flfmt.indexOf(",")+1)+"d",0)):"";
                            irows.append(", isNumber: true");
                            String rsf = ", format: '0" + ffmt + "'";
                            irows.append(rsf);
                        }

                        // Takes the expression between F and any #, in upper case, so cell
                        // references written in lower case also match the pattern.
                        String s = field.getFormat().substring(1).toUpperCase();
                        s= s.indexOf("#")==-1?s:s.substring(0, s.indexOf("#"));
                        Matcher m = PATTERN_ONLY_NUMBER.matcher(s);
                        StringBuffer sb = new StringBuffer();
                        // Each reference moves up by headrowcount rows. With headrowcount 2, A3+B3
                        // becomes A1+B1.
                        while (m.find()) {
                            m.appendReplacement(sb, m.group(1)+(Integer.parseInt(m.group(2))-getHeadrowcount()));
                        }
                        m.appendTail(sb);


                        // формируем формулу для отображения на клиенте
                        String strFormula = "objTable.jqGrid('setCellFormula', '" + (getRows().indexOf(looprow) - getHeadrowcount()+1+1) + "', '" + looprow.indexOf(field) + "', '" + sb.toString().replace("$YEAR", "'+r_year+'").replace("$MONTH", "'+r_month+'") + "');";
                        // The call names the grid row id, the cell position and the expression.
                        // The row id is index - headrowcount + 2, so the first data row is 1, as
                        // in addRowData. $YEAR and $MONTH are spliced out of the quoted string so
                        // that they read the r_year and r_month script variables.
                        formulas.add(strFormula);
                    }
                } else {
                    if (field.getFormat() != null) {
                        // T cells are plain text. Any digits after T become maxLength, so T50
                        // gives maxLength:50, and a bare T sets no limit.
                        if (field.getFormat().startsWith("T")) {
                            irows.append(", isNumber: false");
                            if (!field.getFormat().substring(1).isEmpty())
                                irows.append(", maxLength:" + field.getFormat().substring(1));
                        } else if (field.getFormat().startsWith("D")) {
                            // D cells get the same text settings as T. Only editable ones reach
                            // this branch, so a read-only date column keeps the plain text editor.
                            irows.append(", isNumber: false");
                            if (!field.getFormat().substring(1).isEmpty())
                                irows.append(", maxLength:" + field.getFormat().substring(1));
                            // Индекс колонки таблицы, которая содержит дату
                            dateColumnIndices.add(currentColumnIndex);

                        } else if (field.getFormat().startsWith("N")) {
                            // "N" formats have the form "N<size>,<decimals>"; without a comma the
                            // whole rest is the size. A negative size allows negative values.
                            int size = Integer.parseInt(field.getFormat().substring(1,field.getFormat().indexOf(",") > -1 ? field.getFormat().indexOf(",") : field.getFormat().length()));
                            // For N-3,1 the size is -3 and the decimals 1, so the format is '0,0'
                            // and the bounds run from -999.9 to 999.9. N0 gives a range of 0 to 0,
                            // and N3,0 a range of 0 to 999 with format '0'.
                            irows.append(", isNumber: true");
                            String fmt = (field.getFormat().indexOf(",")>-1 && Integer.parseInt(field.getFormat().substring(field.getFormat().indexOf(",")+1))>0)?("," + String.format("%0"+field.getFormat().substring(field.getFormat().indexOf(",")+1)+"d",0)):"";
                            irows.append(", format: '0" + fmt + "'");
                            // A zero size still needs a digit, so mmVal starts as 0 in that case;
                            // otherwise it is |size| nines.
                            String mmVal = Math.abs(size)>0?"":"0";
                            for (int i = 0; i < Math.abs(size); i++) mmVal += "9";
                            // Turning the decimal zeros into nines and the comma into a dot
                            // changes ,00 into .99, the largest fraction for that many decimals.
                            fmt = fmt.replace("0","9");
                            fmt = fmt.replace(",",".");
                            mmVal += fmt;
                            irows.append(", minValue:" + (size<0?"-"+mmVal:"0"));
                            irows.append(", maxValue:"+mmVal);
                        } else if (field.getFormat().startsWith("C")) {
                            // C<name> cells take fi, fm and fr from the show field. CODE and NAME
                            // map to fullCode and vrName in either order, and any other value is
                            // used as a field name next to fullCode.
                            String tmpclassrow = ", isNumber: false, ";
                            String sf = field.getShowfield();
                            if (sf.equalsIgnoreCase("CODE")) {
                                tmpclassrow += "fi:['fullCode','vrName'], fm:['fullCode','vrName'], fr:['fullCode']";
                            } else if (sf.equalsIgnoreCase("NAME")) {
                                tmpclassrow += "fi:['vrName','fullCode'], fm:['vrName','fullCode'], fr:['vrName']";
                            } else {
                                tmpclassrow += "fi:['fullCode','" + sf + "'], fm:['fullCode','" + sf + "'], fr:['" + sf + "']";
                            }
                            // Dependcolumn must not be null. It is upper-cased, its letters are
                            // mapped through Utils.getColumnForCharName, and every other character
                            // is copied as is into depfield.
                            if (!field.getDependcolumn().toUpperCase().equals("")) {
                                String depfields = "";
                                String dc = field.getDependcolumn().toUpperCase();
                                for (int i = 0; i <= dc.length() - 1; i++) {
                                    if (dc.charAt(i) >= 'A' && dc.charAt(i) <= 'Z')
                                        depfields += Utils.getColumnForCharName(Character.toString(dc.charAt(i)));
                                    else
                                        depfields += Character.toString(dc.charAt(i));
                                }
                                tmpclassrow += ", depfield: '" + depfields + "'";
                            }
                            // clt is true only when elements load with ClassLoadType.LAST.
                            tmpclassrow += ", clt:" + (field.getLoadelems() == ClassLoadType.LAST ? "true" : "false");
                            tmpclassrow+=", autoc:true, spr:";

                            // spr evaluates to the page's sprav<name> array when it is defined and
                            // to an empty array otherwise, for example sprav12 for format C12.
                            irows.append(tmpclassrow).append("typeof(sprav").append(field.getFormat().substring(1)).append(") == 'undefined'?[]:").append("sprav").append(field.getFormat().substring(1));
                        } else if (field.getFormat().startsWith("R")) {
                            checkBoxForJQueryR(irows, formulas, field);
                        }
                    }
                }
                // Every cell object ends with a comma; the cut after the loop removes the one
                // after the last cell.
                irows.append("},");
                currentColumnIndex++;
            }
            //Убираем последнюю запятую
            irows.setLength(irows.length()-1);
            // Closes the row. The final cut below drops the comma after the last row, so the
            // result fits inside editablerows:[...].
            irows.append("],");
        }
        //Убираем последнюю запятую
        irows.setLength(irows.length()-1);
    }

    /**
     * Mirror of prepareColumnsForJQueryR that reads header names through GetParentNamesK. The same
     * rules apply, including that dateColumnIndices must be filled first.
     */
    private void prepareColumnsForJQueryK(StringBuilder strParentNames,StringBuilder icols,StringBuilder models, String tableName, Set<Integer> dateColumnIndices) {
        String formatter;
        String edittype;
        String[] arrColumnName;
        String strColumnName;
        String columnIndex;
        String editoptions;

        Integer currentColumnIndex = 0;
        // Добавляем описание для колонок таблицы
        for (Column column : getColumns()) {
            strParentNames.replace(0, strParentNames.length(), FormParser.GetParentNamesK(this, getHeadrowcount(), getColumns().indexOf(column)));
            arrColumnName = strParentNames.toString().split("\",");
            strColumnName = arrColumnName[arrColumnName.length - 1].replaceAll("\"", "");
            if (strColumnName.isEmpty()) {
                // Used only when the header rows supply no title for this column.
                strColumnName = column.getKTitle();
            } else {
                strParentNames.replace(0, strParentNames.length(), strParentNames.toString().replace("\"" + strColumnName + "\"", ""));
                if (strParentNames.toString().endsWith("\"")) {
                    strParentNames.setLength(strParentNames.length() - 1);
                }
                if (strParentNames.toString().endsWith(",")) {
                    strParentNames.setLength(strParentNames.length() - 1);
                }
            }
            columnIndex = String.valueOf(getColumns().indexOf(column));
            formatter = "formatter: customGridFormatter, unformat: createGridUnFormat(" + tableName + ", " + columnIndex + "),";
            edittype = "text";
            editoptions = "";
            if (dateColumnIndices.contains(currentColumnIndex)) {
                edittype = "custom";
                editoptions = "editoptions: {custom_element: or_datapicker_element, custom_value: or_datapicker_value},";
            }
            icols.append("'").append(strColumnName).append("',");
            models.append("{name:'col_").append(columnIndex).append("', ");
            models.append("index: 'col_").append(columnIndex).append("', ");
            models.append("parentnames: [").append(strParentNames).append("], ");
            models.append("width: ").append(column.getWidth()).append(", ");
            models.append(formatter).append(editoptions);
            models.append("editable: true, edittype: '" + edittype + "', sortable: false},");
            currentColumnIndex++;
        }
        // Hidden id columns are built exactly as in the R variant, so both variants expose the
        // same idcol_ names.
        int idcol=0;
        for (ArrayList<Field> looprow : getRows()) {
            idcol = 0;
            for (Field field: looprow) {
                if (field.getFormat()!=null) {
                    if (field.getFormat().startsWith("C")) {
                        String colName = "idcol_"+field.getFormat().substring(1)+"_"+idcol;
                        if (icols.indexOf(colName)==-1){
                            icols.append("'").append(colName).append("',");
                            models.append("{name: '"+colName+"',hidden:true, edittype: 'text',editable: false, sortable: false},");
                        }
                    }
                }
                idcol++;
            }

        }
        //Убираем из строк последнюю запятую
        icols.setLength(icols.length() - 1);
        models.setLength(models.length() - 1);
    }

    /**
     * Mirror of prepareRowsForJQueryR that differs only in using vkName instead of vrName for C
     * cells. It produces the same formulas and date column positions.
     */
    private void prepareRowsForJQueryK(StringBuilder irows, ArrayList<String> formulas,Set<Integer> dateColumnIndices) {
        for (ArrayList<Field> looprow : getRows()) {
            if (getRows().indexOf(looprow)<getHeadrowcount()-1) continue;
            irows.append("[");
            Integer currentColumnIndex = 0;

            //Добавляем строку
            for (Field field : looprow) {
                irows.append("{isEditable: ").append(field.getIsEditable().toString());
                irows.append(", isEditableInit: ").append(field.getIsEditable().toString());
                // As in the R variant, read-only cells that are not widgets must have a non-null
                // format.
                if (!field.getIsEditable() && !isSpecialWidget(field)) {
                    if (field.getFormat().startsWith("F") && field.getFormat().length() > 1) {
                        String flfmt = field.getFormat();
                        int indx = flfmt.indexOf("#");
                        if (indx > -1) {
                            flfmt = flfmt.substring(indx+1);
                            String ffmt = (flfmt.indexOf(",")>-1 && Integer.parseInt(flfmt.substring(flfmt.indexOf(",")+1))>0)?("," + String.format("%0"+flfmt.substring(flfmt.indexOf(",")+1)+"d",0)):"";
                            irows.append(", isNumber: true");
                            String rsf = ", format: '0" + ffmt + "'";
                            irows.append(rsf);
                        }

                        String s = field.getFormat().substring(1).toUpperCase();
                        s= s.indexOf("#")==-1?s:s.substring(0, s.indexOf("#"));
                        Matcher m = PATTERN_ONLY_NUMBER.matcher(s);
                        StringBuffer sb = new StringBuffer();
                        while (m.find()) {
                            // With headrowcount 3, a reference such as C5 becomes C2.
                            m.appendReplacement(sb, m.group(1)+(Integer.parseInt(m.group(2))-getHeadrowcount()));
                        }
                        m.appendTail(sb);


                        // формируем формулу для отображения на клиенте
                        String strFormula = "objTable.jqGrid('setCellFormula', '" + (getRows().indexOf(looprow) - getHeadrowcount()+1+1) + "', '" + looprow.indexOf(field) + "', '" + sb.toString().replace("$YEAR", "'+r_year+'").replace("$MONTH", "'+r_month+'") + "');";
                        // Same row id rule as addRowData: row index minus headrowcount plus 2.
                        formulas.add(strFormula);
                    }
                } else {
                    if (field.getFormat() != null) {
                        if (field.getFormat().startsWith("T")) {
                            irows.append(", isNumber: false");
                            if (!field.getFormat().substring(1).isEmpty())
                                irows.append(", maxLength:" + field.getFormat().substring(1));
                        } else if (field.getFormat().startsWith("D")) {
                            irows.append(", isNumber: false");
                            if (!field.getFormat().substring(1).isEmpty())
                                irows.append(", maxLength:" + field.getFormat().substring(1));
                            // Индекс колонки таблицы, которая содержит дату
                            dateColumnIndices.add(currentColumnIndex);

                        } else if (field.getFormat().startsWith("N")) {
                            // "N<size>,<decimals>", or "N<size>" with no decimals. Bounds are built
                            // as in the R variant, for example "N5,2" gives a range of 0 to 99999.99.
                            int size = Integer.parseInt(field.getFormat().substring(1,field.getFormat().indexOf(",") > -1 ? field.getFormat().indexOf(",") : field.getFormat().length()));
                            irows.append(", isNumber: true");
                            String fmt = (field.getFormat().indexOf(",")>-1 && Integer.parseInt(field.getFormat().substring(field.getFormat().indexOf(",")+1))>0)?("," + String.format("%0"+field.getFormat().substring(field.getFormat().indexOf(",")+1)+"d",0)):"";
                            irows.append(", format: '0" + fmt + "'");
                            String mmVal = Math.abs(size)>0?"":"0";
                            for (int i = 0; i < Math.abs(size); i++) mmVal += "9";
                            fmt = fmt.replace("0","9");
                            fmt = fmt.replace(",",".");
                            mmVal += fmt;
                            irows.append(", minValue:" + (size<0?"-"+mmVal:"0"));
                            irows.append(", maxValue:"+mmVal);
                        } else if (field.getFormat().startsWith("C")) {
                            String tmpclassrow = ", isNumber: false, ";
                            String sf = field.getShowfield();
                            if (sf.equalsIgnoreCase("CODE")) {
                                // CODE and NAME pair fullCode with vkName here, where the R
                                // variant uses vrName.
                                tmpclassrow += "fi:['fullCode','vkName'], fm:['fullCode','vkName'], fr:['fullCode']";
                            } else if (sf.equalsIgnoreCase("NAME")) {
                                tmpclassrow += "fi:['vkName','fullCode'], fm:['vkName','fullCode'], fr:['vkName']";
                            } else {
                                tmpclassrow += "fi:['fullCode','" + sf + "'], fm:['fullCode','" + sf + "'], fr:['" + sf + "']";
                            }
                            if (!field.getDependcolumn().toUpperCase().equals("")) {
                                String depfields = "";
                                String dc = field.getDependcolumn().toUpperCase();
                                for (int i = 0; i <= dc.length() - 1; i++) {
                                    if (dc.charAt(i) >= 'A' && dc.charAt(i) <= 'Z')
                                        depfields += Utils.getColumnForCharName(Character.toString(dc.charAt(i)));
                                    else
                                        depfields += Character.toString(dc.charAt(i));
                                }
                                tmpclassrow += ", depfield: '" + depfields + "'";
                            }
                            tmpclassrow += ", clt:" + (field.getLoadelems() == ClassLoadType.LAST ? "true" : "false");
                            tmpclassrow+=", autoc:true, spr:";

                            irows.append(tmpclassrow).append("typeof(sprav").append(field.getFormat().substring(1)).append(") == 'undefined'?[]:").append("sprav").append(field.getFormat().substring(1));
                        } else if (field.getFormat().startsWith("R")) {
                            // R-format cells share the R helper, because its output reads no
                            // variant-specific field.
                            checkBoxForJQueryR(irows, formulas, field);
                        }
                    }
                }
                irows.append("},");
                currentColumnIndex++;
            }
            //Убираем последнюю запятую
            irows.setLength(irows.length()-1);
            irows.append("],");
        }
        //Убираем последнюю запятую
        irows.setLength(irows.length()-1);
    }

    /**
     * Returns the script that turns the placeholder from getHtmlStringR into a local, cell-edited
     * jqStatGrid and adds one row per data row with its R text. It then sets up auto-insert rows
     * and formulas.
     */
    @Override
    public String getJQueryStringR(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");
        String tableName = getTableNameRef(partidx, idx);
        // Здесь хранятся формулы для вычисляемых полей/строк/столбцов
        ArrayList<String> formulas = new ArrayList<String>();
        StringBuilder tmpcols = new StringBuilder("");
        StringBuilder models = new StringBuilder("");
        StringBuilder tmprows = new StringBuilder("");
        StringBuilder hiddencolnames = new StringBuilder("");
        StringBuilder strParentNames = new StringBuilder("");
        // Колоки таблицы, содержащие дату
        Set<Integer> dateColumnIndices = new HashSet<Integer>();

        // Rows must be prepared first. This pass fills dateColumnIndices, which the column pass
        // reads to choose the date editor.
        prepareRowsForJQueryR(tmprows, formulas, dateColumnIndices);
        prepareColumnsForJQueryR(strParentNames, tmpcols, models, tableName, dateColumnIndices);

        // Selects the table through the same tb_p<part>_e<idx> id the HTML used. The objTable
        // variable is reused by every call below, including the collected formula calls.
        sb.append("var objTable=$('#tb_p").append(partidx).append("_e").append(idx).append("');");
        sb.append("objTable.jqStatGrid({datatype: 'local',");
        sb.append("colNames:[").append(tmpcols).append("],");
        sb.append("colModel:[").append(models).append("],");
        sb.append("editablerows:[").append(tmprows).append("],");
        // A positive element height is reduced by 50 pixels for the grid, and zero or a negative
        // height falls back to 100px. A height of 400 gives '350px'.
        sb.append("width:880,shrinkToFit:false,height: '").append(getHeight() > 0 ? (getHeight() - 50) : 100).append("px',");
        sb.append("cellEdit: true,");
        // More than one header row switches the grid to nested column headers.
        sb.append(getHeadrowcount() > 1 ? "isNested: true," : "");
        sb.append("cellsubmit: 'clientArray',multiselect: false,autocoloringreadonly: true");
        // Each selected cell stores its grid in the page-level $curtable variable.
        sb.append(",onCellSelect : function (rowid, iCol, cellcontent, e) {$curtable=$(this)}");

        sb.append("}); ");

        // Stays -1 unless a row contains an auto-append cell; in that case it ends up holding the
        // index of the last such row.
        int iRowIndex = -1;
        // Collects an idcol_<name>_<position>:'0' entry for each distinct C cell in the data rows.
        // The same string is appended to every row, so each row starts its hidden id columns at
        // '0'.
        for (ArrayList<Field> row : getRows()) {
            if (getRows().indexOf(row)<getHeadrowcount()-1) continue;
            for (Field field: row) {
                if (field.getFormat() != null && field.getFormat().startsWith("C")) {
                    if (hiddencolnames.indexOf("idcol_"+field.getFormat().substring(1)+"_"+row.indexOf(field)) == -1 ) {
                        hiddencolnames.append("idcol_"+field.getFormat().substring(1)+"_"+row.indexOf(field)).append(":'0',");
                    }
                }
            }
        }
        for (ArrayList<Field> row : getRows()) {
            if (getRows().indexOf(row)<getHeadrowcount()-1) continue;
            // Row ids come from index + 1 - headrowcount + 1, which gives 1 for the row at index
            // headrowcount - 1. This is the same numbering the formulas use.
            sb.append("objTable.jqGrid('addRowData', '").append(getRows().indexOf(row) + 1 - getHeadrowcount() + 1).append("', {");
            for (Field field : row) {
                // Auto-append cells are written blank, except '*' in the cell at position 0. Their
                // R text is not read.
                if (field.getIsAutoAppendRow()) {
                    iRowIndex = getRows().indexOf(row);
                    if (row.indexOf(field) == 0) {
                        sb.append("col_").append(row.indexOf(field)).append(":'*',");
                    } else {
                        sb.append("col_").append(row.indexOf(field)).append(":'',");
                    }
                } else {
                    sb.append("col_").append(row.indexOf(field)).append(":");
                    // Any other cell gets its R text in single quotes. The text must not be null,
                    // and an empty text gives ''.
                    String val = field.getRText();
                    if (!val.isEmpty()) {
                        sb.append("'").append(val).append("',");
                    } else {
                        sb.append("'',");
                    }
                }
            }
            sb.append(hiddencolnames);
            // Drops the comma after the last cell or hidden id entry before the row object is
            // closed.
            sb.setLength(sb.length() - 1);
            sb.append("});");
        }
        // When an auto-append row exists, auto-insert is enabled at the grid row id of the last
        // such row, computed by the addRowData rule, and checkboxes on auto rows are hidden.
        if (iRowIndex>-1){
            sb.append("objTable.jqGrid('setAutoInsertRowsEnable', true);objTable.jqGrid('addAutoInsertRow', '").append(iRowIndex + 1 - getHeadrowcount() + 1).append("');");
            sb.append("objTable.jqGrid('hideCheckBoxOnAutoRows');");
        }
        // Formula calls come after every addRowData call and are followed by a single
        // prepareFormula call. No formula script is emitted when no F cells were found.
        if (formulas.size()>0){
            for (String formula : formulas) {
                sb.append(formula);
            }
            sb.append("objTable.jqGrid('prepareFormula');");
        }
        return sb.toString();
    }

    /**
     * Same script as getJQueryStringR, built from the K variants: K header names and titles,
     * vkName lookups, and each cell's K text.
     */
    @Override
    public String getJQueryStringK(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");
        String tableName = getTableNameRef(partidx, idx);
        // Здесь хранятся формулы для вычисляемых полей/строк/столбцов
        ArrayList<String> formulas = new ArrayList<String>();
        StringBuilder tmpcols = new StringBuilder("");
        StringBuilder models = new StringBuilder("");
        StringBuilder tmprows = new StringBuilder("");
        StringBuilder hiddencolnames = new StringBuilder("");
        StringBuilder strParentNames = new StringBuilder("");
        // Колоки таблицы, содержащие дату
        Set<Integer> dateColumnIndices = new HashSet<Integer>();

        // The row pass must again run before the column pass, which reads the dateColumnIndices it
        // fills.
        prepareRowsForJQueryK(tmprows, formulas, dateColumnIndices);
        prepareColumnsForJQueryK(strParentNames,tmpcols,models, tableName, dateColumnIndices);


        sb.append("var objTable=$('#tb_p").append(partidx).append("_e").append(idx).append("');");
        sb.append("objTable.jqStatGrid({datatype: 'local',");
        sb.append("colNames:[").append(tmpcols).append("],");
        sb.append("colModel:[").append(models).append("],");
        sb.append("editablerows:[").append(tmprows).append("],");
        sb.append("width:880,shrinkToFit:false,height: '").append(getHeight()>0?(getHeight()-50):100).append("px',");
        sb.append("cellEdit: true,");
        sb.append(getHeadrowcount()>1?"isNested: true,":"");
        sb.append("cellsubmit: 'clientArray',multiselect: false,autocoloringreadonly: true");
        sb.append(",onCellSelect : function (rowid, iCol, cellcontent, e) {$curtable=$(this)}");

        sb.append("}); ");
        int iRowIndex = -1;
        for (ArrayList<Field> row : getRows()) {
            if (getRows().indexOf(row)<getHeadrowcount()-1) continue;
            for (Field field: row) {
                if (field.getFormat() != null && field.getFormat().startsWith("C")) {
                    if (hiddencolnames.indexOf("idcol_"+field.getFormat().substring(1)+"_"+row.indexOf(field)) == -1 ) {
                        hiddencolnames.append("idcol_"+field.getFormat().substring(1)+"_"+row.indexOf(field)).append(":'0',");
                    }
                }
            }
        }



        for (ArrayList<Field> row : getRows()) {
            if (getRows().indexOf(row)<getHeadrowcount()-1) continue;
            sb.append("objTable.jqGrid('addRowData', '").append(getRows().indexOf(row) + 1 - getHeadrowcount() + 1).append("', {");
            for (Field field : row) {
                if (field.getIsAutoAppendRow()) {
                    iRowIndex = getRows().indexOf(row);
                    if (row.indexOf(field) == 0) {
                        sb.append("col_").append(row.indexOf(field)).append(":'*',");
                    } else {
                        sb.append("col_").append(row.indexOf(field)).append(":'',");
                    }
                } else {
                    sb.append("col_").append(row.indexOf(field)).append(":");
                    // Cell values come from the K text, which must not be null, as in the R
                    // variant.
                    String val = field.getKText();
                    if (!val.isEmpty()) {
                        sb.append("'").append(val).append("',");
                    } else {
                        sb.append("'',");
                    }
                }
            }
            sb.append(hiddencolnames);
            sb.setLength(sb.length()-1);
            sb.append("});");
        }
        if (iRowIndex>-1){
            sb.append("objTable.jqGrid('setAutoInsertRowsEnable', true);objTable.jqGrid('addAutoInsertRow', '").append(iRowIndex + 1 - getHeadrowcount() + 1).append("');");
            sb.append("objTable.jqGrid('hideCheckBoxOnAutoRows');");
        }

        if (formulas.size()>0){
            for (String formula : formulas) {
    			sb.append(formula);
	    	}
            sb.append("objTable.jqGrid('prepareFormula');");
        }
        return sb.toString();
    }

    /**
     * Returns the bare element id, for example tb_p1_e2 for part 1, element 2. getTableName wraps
     * the same id in quotes, and getTableNameRef adds a leading # for selectors.
     */
    @Override
    public String getJQueryElementName(int partidx, int idx) {
        return "tb_p"+partidx+"_e"+idx;
    }

    /**
     * Builds the schema for a submitted table value. A rows element holds an item<n> element for
     * each data row, with n counting from 0, and an optional, repeatable autoitem<m> element
     * placed before each auto-append row. Every row element has props with an idx and a cells list
     * of at least as many IdxAndValue items as the row has cells.
     */
    @Override
    public String getXSDString(int elemidx) {
        StringBuilder sb = new StringBuilder(getPreXSDString(elemidx));
        sb.append("    <xsd:complexType>\n");
        sb.append("        <xsd:all>\n");
        sb.append("            <xsd:element name=\"rows\">\n");
        sb.append("                <xsd:complexType>\n");
        sb.append("                    <xsd:sequence>\n");
        int cnt_rows = 0;
        // Starts at -1 so the first auto-append row gets autoitem0.
        int cnt_autoadd = -1;

        for (ArrayList<Field> row : rows) {
            // Same data-row filter as getSampleJson, so both describe the same rows in the same
            // order.
            if (rows.indexOf(row)+1 >= getHeadrowcount()) {
                if (row.get(0)!= null) {
                    // Rows added from an auto-append template may occur any number of times,
                    // including zero, and their idx must be negative, matching the idx -1 written
                    // by getSampleJson.
                    if (row.get(0).getIsAutoAppendRow()) {
                        cnt_autoadd++;
                        sb.append("                        <xsd:element name=\"autoitem").append(cnt_autoadd).append("\" minOccurs=\"0\" maxOccurs=\"unbounded\">\n");
                        sb.append("                            <xsd:complexType>\n");
                        sb.append("                                <xsd:sequence>\n");
                        sb.append("                                    <xsd:element name=\"props\" minOccurs=\"1\" maxOccurs=\"1\">\n");
                        sb.append("                                        <xsd:complexType>\n");
                        sb.append("                                            <xsd:all>\n");
                        sb.append("                                                <xsd:element name=\"idx\" type=\"xsd:negativeInteger\"></xsd:element>\n");
                        sb.append("                                            </xsd:all>\n");
                        sb.append("                                        </xsd:complexType>\n");
                        sb.append("                                    </xsd:element>\n");
                        sb.append("                                    <xsd:element name=\"cells\" minOccurs=\"1\" maxOccurs=\"1\">\n");
                        sb.append("                                        <xsd:complexType>\n");
                        sb.append("                                            <xsd:sequence>\n");
                        sb.append("                                                <xsd:element name=\"item\" type=\"IdxAndValue\"  minOccurs=\"").append(row.size()).append("\" maxOccurs=\"unbounded\"></xsd:element>\n");
                        sb.append("                                            </xsd:sequence>\n");
                        sb.append("                                        </xsd:complexType>\n");
                        sb.append("                                    </xsd:element>\n");
                        sb.append("                                </xsd:sequence>\n");
                        sb.append("                            </xsd:complexType>\n");
                        sb.append("                        </xsd:element>\n");
                    }
                }
                sb.append("                        <xsd:element name=\"item").append(cnt_rows).append("\" minOccurs=\"1\" maxOccurs=\"1\">\n");
                sb.append("                            <xsd:complexType>\n");
                sb.append("                                <xsd:sequence>\n");
                sb.append("                                    <xsd:element name=\"props\" minOccurs=\"1\" maxOccurs=\"1\">\n");
                sb.append("                                        <xsd:complexType>\n");
                sb.append("                                            <xsd:all>\n");
                // Fixes idx to the row's 1-based number, so item0 must carry idx 1, as the sample
                // JSON writes it.
                sb.append("                                                <xsd:element name=\"idx\" type=\"xsd:integer\" fixed=\"").append(cnt_rows + 1).append("\"></xsd:element>\n");
                sb.append("                                            </xsd:all>\n");
                sb.append("                                        </xsd:complexType>\n");
                sb.append("                                    </xsd:element>\n");
                sb.append("                                    <xsd:element name=\"cells\" minOccurs=\"1\" maxOccurs=\"1\">\n");
                sb.append("                                        <xsd:complexType>\n");
                sb.append("                                            <xsd:sequence>\n");
                // minOccurs is the row's cell count, null cells included, while further items are
                // allowed.
                sb.append("                                                <xsd:element name=\"item\" type=\"IdxAndValue\"  minOccurs=\"").append(row.size()).append("\" maxOccurs=\"unbounded\"></xsd:element>\n");
                sb.append("                                            </xsd:sequence>\n");
                sb.append("                                        </xsd:complexType>\n");
                sb.append("                                    </xsd:element>\n");
                sb.append("                                </xsd:sequence>\n");
                sb.append("                            </xsd:complexType>\n");
                sb.append("                        </xsd:element>\n");
                cnt_rows++;
            }
        }
        sb.append("                    </xsd:sequence>\n");
        sb.append("                </xsd:complexType>\n");
        sb.append("            </xsd:element>\n");
        sb.append("        </xsd:all>\n");
        sb.append("    </xsd:complexType>\n");
        sb.append(getPostXSDString(elemidx));
        return sb.toString();
    }

    /**
     * Quoted id used as the HTML id attribute value.
     */
    private String getTableName(int partidx, int idx) {
        String result = "'tb_p"+partidx+"_e"+idx+"'";
        return result;
    }

    /**
     * Quoted selector form passed to createGridUnFormat in each column model.
     */
    private String getTableNameRef(int partidx, int idx) {
        String result = "'#tb_p"+partidx+"_e"+idx+"'";
        return result;
    }

}
