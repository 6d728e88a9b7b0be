/*
 * Runs the library once over the files in the example directory. It parses form.json into a
 * StatForm and prints the form's page markup size, script size and sample data. It then runs the
 * checks of checks.json against report.json and exports the same structure and data as an Excel
 * XML workbook under target. A StatDataProcessHelper carries the parsed form and report data into
 * FLCProcessor. The helper, the processor and the converter are each filled through setters first
 * and only then prepared, in that order.
 */
package kz.lorradex.estat.example;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import kz.lorradex.estat.lib.FormParser;
import kz.lorradex.estat.lib.StatForm;
import kz.lorradex.estat.meta.formbuilder.FlcCfgInterface;
import kz.lorradex.estat.sdata.ExcelDataConverter;
import kz.lorradex.estat.sdata.FLCProcessor;
import kz.lorradex.estat.sdata.OrApplication;
import kz.lorradex.estat.sdata.OrGeneralUtils;
import kz.lorradex.estat.sdata.StatDataProcessHelper;

/**
 * How a caller joins the library: a form's structure and a filled report go in, page markup,
 * check results and an Excel workbook come out. Run from the project root; the export's bean
 * lookup is answered by the naming stand-in of stubs/.
 */
public class Example {

    /** A check configuration as read from checks.json (the application server reads them from its database). */
    static class Check implements FlcCfgInterface {
        /**
         * Gson fills these fields by reflection from keys of the same name in checks.json, so a
         * renamed field stays null instead of failing.
         */
        BigDecimal id, parId, flcType, flcSign, lPagenum, lElemnum, rPagenum, rElemnum, isPermissible;
        String begCell, endCell, rErrmsg, kErrmsg, xsldata;

        public BigDecimal getId() { return id; }
        public BigDecimal getParId() { return parId; }
        public BigDecimal getFlcType() { return flcType; }
        public BigDecimal getFlcSign() { return flcSign; }
        public String getBegCell() { return begCell; }
        public String getEndCell() { return endCell; }
        public BigDecimal getlPagenum() { return lPagenum; }
        public BigDecimal getlElemnum() { return lElemnum; }
        public BigDecimal getrPagenum() { return rPagenum; }
        public BigDecimal getrElemnum() { return rElemnum; }
        public String getrErrmsg() { return rErrmsg; }
        public String getkErrmsg() { return kErrmsg; }
        public BigDecimal getIsPermissible() { return isPermissible; }
        public String getXsldata() { return xsldata; }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("example");
        String structure = Files.readString(dir.resolve("form.json"));
        String data = Files.readString(dir.resolve("report.json"));

        // FormParser returns null for empty or unparseable JSON, so a broken form.json shows up as
        // a NullPointerException on the next line.
        StatForm form = FormParser.ParseToForm(structure);
        System.out.println("Form " + form.getIdForm() + ": " + form.getParts().size() + " parts, page markup "
                + form.getHtmlStringR().length() + " characters, script " + form.getJQueryStringR().length() + " characters");
        System.out.println("Sample data: " + form.getSampleJson());

        StatDataProcessHelper helper = new StatDataProcessHelper();
        helper.setStatForm(form);
        helper.setJsonData(data);
        // Year 2021 and month 1 are the same period the export below gives as its period text.
        helper.setrYear(2021);
        helper.setrMonth(1);
        helper.prepareStatForm();
        FLCProcessor checks = new FLCProcessor();
        // Arrays.asList gives a fixed-size view of the parsed array; copying it into an ArrayList
        // hands setFlcList an ordinary mutable collection.
        Collection<FlcCfgInterface> configs = new ArrayList<>(Arrays.asList(new Gson().fromJson(Files.readString(dir.resolve("checks.json")), Check[].class)));
        checks.setFlcList(configs);
        checks.setProcessHelper(helper);
        // The email info is taken from the report data itself, which is parsed again here as a
        // JsonObject; the form id is widened to long for the call.
        checks.setEmailInfo(OrGeneralUtils.findEmail(JsonParser.parseString(data).getAsJsonObject(), (long) form.getIdForm(), 1L));
        checks.setApplication(OrApplication.OR_EXTERNAL);
        checks.prepareFlcList();
        System.out.println("Check results: " + checks.getFlcResults(null, null));

        ExcelDataConverter excel = new ExcelDataConverter();
        excel.setStructure(structure);
        excel.setData(data);
        excel.setFormName("1-ПП");
        excel.setrTitleName("Отчет о выпуске продукции");
        excel.setkTitleName("Өнім шығару туралы есеп");
        excel.setrTitleConfirmed("");
        excel.setkTitleConfirmed("");
        excel.setPeriodName("январь 2021");
        excel.setRespName("ТОО Ромашка");
        excel.setOked2009Text("10711");
        excel.setKrpText("105");
        excel.setKfsText("2");
        excel.setKatoText("751110000");
        excel.setReferer("example");
        excel.setCertSN("-");
        excel.prepareDocument();
        Path out = Path.of("target", "example-report.xml");
        // createDirectories makes target when it is missing and does nothing when it exists, so
        // writeString does not fail on a first run.
        Files.createDirectories(out.getParent());
        // Files.writeString encodes as UTF-8, which keeps the Cyrillic and Kazakh titles set above
        // intact.
        Files.writeString(out, excel.toString());
        System.out.println("Excel workbook written to " + out.toAbsolutePath());
    }
}
