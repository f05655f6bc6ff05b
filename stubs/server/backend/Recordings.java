/*
 * Stand-in for the app's backend, fetal heart rate and oximeter records with their uploaded files and PDF
 * reports (see HealthServer).
 */
package backend;

import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.OximeterRecord;
import com.daltalix.jumper_health.modle.OxygenRingInfo;
import com.daltalix.jumper_health.modle.PdfPathInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class Recordings {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final HealthServer server;
    private final List<FhrMonitorInfo> hearts = new ArrayList<>();
    private final List<OximeterInfo> oxygens = new ArrayList<>();
    /** The ring readings of saveOxygenList, as sent. */
    public final List<OxygenRingInfo> rings = new ArrayList<>();

    Recordings(HealthServer server) {
        this.server = server;
        server.on("/internaHeartrateInfo/add", this::addHeart);
        server.on("/internaHeartrateInfo/detail", request -> Collections.singletonList(heartById(request.getLong("id"))));
        server.on("/internaHeartrateInfo/list", request ->
                page(heart(request.getLong("userId")), (int) request.getLong("page"), (int) request.getLong("pageSize")));
        server.on("/internaHeartrateInfo/delete", request -> {
            hearts.removeIf(row -> row.id == request.getLong("id"));
            return new ArrayList<>();
        });
        server.on("/internaHeartrateInfo/lookReport", request -> {
            FhrMonitorInfo row = heartById(request.getLong("id"));
            return report(row.id, "Fetal heart rate record " + time(row.testTime) + ": average " + row.averageRate
                    + " bpm, " + row.testDuration + " s, fetal movements " + row.fetalMoveTimes);
        });
        server.on("/internaOxygenInfo/saveOxygen", this::addOxygen);
        server.on("/internaOxygenInfo/getOxygenInfo", request ->
                page(oxygen(request.getLong("userId")), (int) request.getLong("pageNum"), (int) request.getLong("pageSize")));
        server.on("/internaOxygenInfo/runChart", this::runChart);
        server.on("/internaOxygenInfo/delOxygen", request -> {
            oxygens.removeIf(row -> row.id == request.getLong("id"));
            return new ArrayList<>();
        });
        server.on("/internaOxygenInfo/lookReport", request -> {
            OximeterInfo row = oxygenById(request.getLong("id"));
            return report(row.id, "Oximeter record " + time(row.testTime) + ": SpO2 " + row.averageOxygen + " %, pulse "
                    + row.averagePulse + " bpm, PI " + row.pi + ", " + row.testTimeLength + " s");
        });
        server.on("/internaOxygenRingInfo/saveOxygenList", request -> {
            if (request.get("oxygenJson") == null) {
                throw new HealthServer.Refusal("oxygenJson missing");
            }
            rings.addAll(Arrays.asList(server.gson.fromJson(request.get("oxygenJson"), OxygenRingInfo[].class)));
            return new ArrayList<>();
        });
    }

    /** The user's fetal heart rate records, oldest first. */
    public List<FhrMonitorInfo> heart(long userId) {
        List<FhrMonitorInfo> rows = new ArrayList<>();
        for (FhrMonitorInfo row : hearts) {
            if (row.userId == userId) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> row.testTime));
        return rows;
    }

    /** The user's oximeter records, oldest first. */
    public List<OximeterInfo> oxygen(long userId) {
        List<OximeterInfo> rows = new ArrayList<>();
        for (OximeterInfo row : oxygens) {
            if (row.userId == userId) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> row.testTime));
        return rows;
    }

    /** Upload of one fetal record: a re-sent testTime updates its row. */
    private List<FhrMonitorInfo> addHeart(HealthServer.Request request) throws HealthServer.Refusal {
        if (!request.files.containsKey("rawFile") || !request.files.containsKey("recordFile")) {
            throw new HealthServer.Refusal("rawFile and recordFile are needed");
        }
        long userId = request.getLong("userId");
        long testTime = request.getLong("testTime");
        FhrMonitorInfo row = null;
        for (FhrMonitorInfo old : hearts) {
            if (old.userId == userId && old.testTime == testTime) {
                row = old;
            }
        }
        if (row == null) {
            row = new FhrMonitorInfo();
            row.id = server.newId();
            row.userId = userId;
            row.testTime = testTime;
            hearts.add(row);
        }
        row.testDuration = (int) request.getLong("test_duration");
        row.averageRate = (int) request.getLong("averageRate");
        row.fetalMoveValue = request.get("fetalMoveValue");
        row.fetalMoveTimes = request.get("fetalMoveTimes");
        row.pregnantDays = (int) request.getLong("pregnantDays");
        row.rawFiles = store(request, "rawFile");
        row.recordFiles = store(request, "recordFile");
        row.uterusRecord = store(request, "uterusFile");
        return Collections.singletonList(row);
    }

    /** Upload of one oximeter record: a re-sent testTime updates its row. */
    private List<OximeterInfo> addOxygen(HealthServer.Request request) throws HealthServer.Refusal {
        if (!request.files.containsKey("oxygenFile") || !request.files.containsKey("pulseFile")) {
            throw new HealthServer.Refusal("oxygenFile and pulseFile are needed");
        }
        long userId = request.getLong("userId");
        long testTime = request.getLong("testTime");
        OximeterInfo row = null;
        for (OximeterInfo old : oxygens) {
            if (old.userId == userId && old.testTime == testTime) {
                row = old;
            }
        }
        if (row == null) {
            row = new OximeterInfo();
            row.id = server.newId();
            row.userId = userId;
            row.testTime = testTime;
            row.time = time(testTime);
            oxygens.add(row);
        }
        row.averagePulse = (int) request.getLong("averagePulse");
        row.averageOxygen = (int) request.getLong("averageOxygen");
        row.testTimeLength = request.getLong("testTimeLength");
        row.pi = request.get("pi") == null ? 0 : Double.parseDouble(request.get("pi"));
        row.oxygenFile = store(request, "oxygenFile");
        row.pulseFile = store(request, "pulseFile");
        return Collections.singletonList(row);
    }

    /**
     * Type 0: the latest record; other types: the records in [startTime, endTime], oldest first; type 3 (custom)
     * sends its end day's 00:00 and counts that day whole.
     */
    private List<OximeterRecord> runChart(HealthServer.Request request) {
        List<OximeterInfo> rows = oxygen(request.getLong("userId"));
        List<OximeterRecord> records = new ArrayList<>();
        long end = request.getLong("endTime") + (request.getLong("type") == 3 ? DAY - 1 : 0);
        for (OximeterInfo row : rows) {
            if (request.getLong("type") == 0 ? row == rows.get(rows.size() - 1)
                    : row.testTime >= request.getLong("startTime") && row.testTime <= end) {
                OximeterRecord record = new OximeterRecord();
                record.averagePulse = row.averagePulse;
                record.averageOxygen = row.averageOxygen;
                record.pi = row.pi;
                record.oxygenFile = row.oxygenFile;
                record.pulseFile = row.pulseFile;
                record.time = row.time;
                records.add(record);
            }
        }
        return records;
    }

    private FhrMonitorInfo heartById(long id) throws HealthServer.Refusal {
        for (FhrMonitorInfo row : hearts) {
            if (row.id == id) {
                return row;
            }
        }
        throw new HealthServer.Refusal("no such record");
    }

    private OximeterInfo oxygenById(long id) throws HealthServer.Refusal {
        for (OximeterInfo row : oxygens) {
            if (row.id == id) {
                return row;
            }
        }
        throw new HealthServer.Refusal("no such record");
    }

    /** Keeps the named part, if sent, and gives its URL. */
    private String store(HealthServer.Request request, String part) {
        byte[] bytes = request.files.get(part);
        return bytes == null ? null : server.store(request.fileNames.get(part), bytes);
    }

    /** Newest first, page from 1. */
    private static <T> List<T> page(List<T> oldestFirst, int page, int pageSize) {
        List<T> rows = new ArrayList<>(oldestFirst);
        Collections.reverse(rows);
        int from = Math.max(page - 1, 0) * pageSize;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(from + pageSize, rows.size())));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A one-page PDF with the line of figures and a PNG of the same, stored and given as PdfPathInfo. */
    private List<PdfPathInfo> report(long id, String line) throws IOException {
        String text = "BT /F1 12 Tf 40 800 Td (" + line.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        PdfPathInfo info = new PdfPathInfo();
        info.id = id;
        info.pdfPath = server.store("report_" + id + ".pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
        info.pngPath = server.store("report_" + id + ".png", png(line));
        return Collections.singletonList(info);
    }

    /** The line of figures drawn as text on white. */
    private static byte[] png(String line) throws IOException {
        BufferedImage image = new BufferedImage(595, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 595, 40);
        graphics.setColor(Color.BLACK);
        graphics.drawString(line, 10, 25);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
