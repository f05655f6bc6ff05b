/*
 * Stand-in for the app's backend, record endpoints: blood pressure, weight, temperature (with the
 * temperature-patch upload), TENS and the home page's latest rows (see HealthServer).
 */
package backend;

import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.CalendarInfo;
import com.daltalix.jumper_health.modle.HomeData;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

public class Records {

    /** The rows of one kind, kept per user (tests read them while the server writes). */
    public static class Kind<T> {
        private final Map<Long, List<T>> rows = new HashMap<>();
        private final ToLongFunction<T> id;
        private final ToLongFunction<T> time;

        Kind(ToLongFunction<T> id, ToLongFunction<T> time) {
            this.id = id;
            this.time = time;
        }

        /** The user's rows, oldest first. */
        public synchronized List<T> of(long userId) {
            List<T> list = new ArrayList<>(rows.getOrDefault(userId, Collections.emptyList()));
            list.sort(Comparator.comparingLong(time));
            return list;
        }

        /** Keeps the row under its user, in place of the row with the same id. */
        public synchronized T keep(long userId, T row) {
            delete(id.applyAsLong(row));
            rows.computeIfAbsent(userId, k -> new ArrayList<>()).add(row);
            return row;
        }

        synchronized void delete(long rowId) {
            for (List<T> list : rows.values()) {
                list.removeIf(row -> id.applyAsLong(row) == rowId);
            }
        }

        /** The id of the user's row at that time, or 0. */
        long idAt(long userId, long at) {
            for (T row : of(userId)) {
                if (time.applyAsLong(row) == at) {
                    return id.applyAsLong(row);
                }
            }
            return 0;
        }

        /** Newest first, the page (pageNum, pageSize) the request asks for; all when it gives no page size. */
        List<T> page(HealthServer.Request request) {
            List<T> list = of(request.getLong("userId"));
            Collections.reverse(list);
            int size = (int) request.getLong("pageSize");
            if (size <= 0) {
                return list;
            }
            int from = (int) Math.max(0, (request.getLong("pageNum") - 1) * size);
            return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        }

        /** Oldest first, the rows from the start of one day to the end of another. */
        List<T> range(long userId, long from, long to) {
            List<T> list = of(userId);
            list.removeIf(row -> time.applyAsLong(row) < from || time.applyAsLong(row) >= to);
            return list;
        }

    }

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final HealthServer server;
    public final Kind<BloodPInfo> pressures = new Kind<>(BloodPInfo::getId, BloodPInfo::getTestTime);
    public final Kind<WeightInfo> weights = new Kind<>(row -> row.id, row -> row.testTime);
    public final Kind<TempertureInfo> temperatures = new Kind<>(row -> row.id, row -> row.monitorTime);
    public final Kind<TherapyInfo> therapies = new Kind<>(row -> row.id, row -> row.startTime);

    Records(HealthServer server) {
        this.server = server;
        server.on("/bloodPressureInfo/saveBloodPressure", request -> Collections.singletonList(pressures.keep(request.getLong("userId"),
                new BloodPInfo(request.getLong("testTime"), date(request.getLong("testTime")), server.newId(), (int) request.getLong("shrinkage"),
                        (int) request.getLong("diastolic"), (int) request.getLong("heartRate"), (int) request.getLong("state"), request.getLong("userId")))));
        server.on("/bloodPressureInfo/getAllBloodPressureInfo", request -> pressures.page(request));
        server.on("/bloodPressureInfo/getBloodPressureTrendChart", request -> range(pressures, request));
        server.on("/bloodPressureInfo/delBloodPressureInfo", request -> delete(pressures, request));

        server.on("/weightInfo/saveWeight", request -> Collections.singletonList(weights.keep(request.getLong("userId"), weight(request))));
        server.on("/weightInfo/allWeight", request -> weights.page(request));
        server.on("/weightInfo/getWeightMax", request -> last(weights.of(request.getLong("userId"))));
        server.on("/weightInfo/getWeighTrendChart", request -> range(weights, request));
        server.on("/weightInfo/delete", request -> delete(weights, request));

        server.on("/Temperature/saveTemperature", request -> Collections.singletonList(temperatures.keep(request.getLong("userId"), temperature(request))));
        server.on("/Temperature/getTemperatureList", request -> temperatures.page(request));
        server.on("/Temperature/getOneTempPage", request -> {
            long day = parse("yyyy-MM-dd", request.get("monitorTime"));
            return ofType(temperatures.range(request.getLong("userId"), day, day + DAY), (int) request.getLong("tempType"));
        });
        server.on("/Temperature/returnMonitorDate", request -> days(request));
        server.on("/Temperature/delete", request -> delete(temperatures, request));

        server.on("/internaPhysiotherapyInfo/savePhysiotherapy", request -> Collections.singletonList(therapies.keep(request.getLong("userId"),
                new TherapyInfo(request.getLong("startTime"), request.getLong("endTime"), request.getLong("typTimeLength"), server.newId(),
                        request.getLong("userId"), (int) request.getLong("comprehensiveLength"), (int) request.getLong("acupunctureLength"),
                        (int) request.getLong("beatLength"), (int) request.getLong("scrapingLength"), (int) request.getLong("massageLength")))));
        server.on("/internaPhysiotherapyInfo/getPhysiotherapy", request -> therapies.page(request));
        server.on("/internaPhysiotherapyInfo/delete", request -> delete(therapies, request));

        server.on("/weightInfo/getNewData", request -> Collections.singletonList(home(request.getLong("userId"))));
    }

    /** A weighing; a later one of the user on the same saveDay takes the place of the first, as the app keeps one a day. */
    private WeightInfo weight(HealthServer.Request request) {
        WeightInfo row = new WeightInfo(request.getFloat("weight"), request.getFloat("BMI"));
        row.userId = request.getLong("userId");
        row.testTime = request.getLong("testTime");
        row.monitorData = request.params.getOrDefault("saveDay", date(row.testTime)); // a first send has no saveDay yet
        row.id = server.newId();
        for (WeightInfo old : weights.of(row.userId)) {
            if (old.monitorData.equals(row.monitorData)) {
                row.id = old.id;
            }
        }
        row.unit = request.get("unit");
        row.state = (int) request.getLong("state");
        row.bodyFat = request.getFloat("bodyFat");
        row.muscle = request.getFloat("muscle");
        row.fat = request.getFloat("fat");
        row.boneMass = request.getFloat("boneMass");
        row.radicalGeneration = request.getFloat("radicalGeneration");
        row.waterContent = request.getFloat("waterContent");
        row.bfr = request.getFloat("bfr");
        row.bodyAge = (int) request.getLong("bodyAge");
        row.weightControl = request.getFloat("weightControl");
        row.weightWithoutFat = request.getFloat("weightWithoutFat");
        row.amountOfProtein = request.getFloat("amountOfProtein");
        row.muscleWeight = request.getFloat("muscleWeight");
        return row;
    }

    /** A temperature, with the patch's readings file when one is uploaded; the same monitorTime is kept once. */
    private TempertureInfo temperature(HealthServer.Request request) {
        TempertureInfo row = new TempertureInfo(request.getLong("monitorTime"), request.getFloat("averageValue"));
        row.userId = request.getLong("userId");
        row.tempType = (int) request.getLong("tempType");
        long id = temperatures.idAt(row.userId, row.monitorTime);
        row.id = id != 0 ? id : server.newId();
        row.monitorDate = date(row.monitorTime);
        byte[] file = request.files.get("tempFile");
        if (file != null) {
            row.tempFile = server.store(request.fileNames.get("tempFile"), file);
        }
        return row;
    }

    private static List<TempertureInfo> ofType(List<TempertureInfo> rows, int tempType) {
        rows.removeIf(row -> row.tempType != tempType);
        return rows;
    }

    /** The days of the month ("yyyy-MM") that have rows of the type, as the calendar writes them ("yyyy-MM-d"). */
    private List<CalendarInfo> days(HealthServer.Request request) throws ParseException {
        long month = parse("yyyy-MM", request.get("monitorTime"));
        Set<String> days = new LinkedHashSet<>();
        for (TempertureInfo row : ofType(temperatures.range(request.getLong("userId"), month, month + 31 * DAY), (int) request.getLong("tempType"))) {
            if (request.get("monitorTime").equals(format("yyyy-MM", row.monitorTime))) {
                days.add(format("yyyy-MM-d", row.monitorTime));
            }
        }
        List<CalendarInfo> list = new ArrayList<>();
        for (String day : days) {
            CalendarInfo info = new CalendarInfo();
            info.monitorTime = day;
            list.add(info);
        }
        return list;
    }

    /** The latest row of each kind; temperatures: the latest of the patch and of the thermometers. */
    private HomeData home(long userId) {
        HomeData data = new HomeData();
        data.Heart = last(server.recordings.heart(userId));
        data.Oxygen = last(server.recordings.oxygen(userId));
        data.BloodPressure = last(pressures.of(userId));
        data.Physiotherapy = last(therapies.of(userId));
        data.Weight = last(weights.of(userId));
        data.Temperature = new ArrayList<>();
        for (TempertureInfo row : temperatures.of(userId)) {
            data.Temperature.removeIf(kept -> (kept.tempType == 1) == (row.tempType == 1));
            data.Temperature.add(row);
        }
        return data;
    }

    /** The last row of the list (the latest, oldest first), or none. */
    private static <T> List<T> last(List<T> rows) {
        return new ArrayList<>(rows.subList(Math.max(0, rows.size() - 1), rows.size()));
    }

    /** The trend: the user's rows from startTime to the end of endTime (both "yyyy-MM-dd"). */
    private static <T> List<T> range(Kind<T> kind, HealthServer.Request request) throws ParseException {
        return kind.range(request.getLong("userId"), parse("yyyy-MM-dd", request.get("startTime")),
                parse("yyyy-MM-dd", request.get("endTime")) + DAY);
    }

    private static List<?> delete(Kind<?> kind, HealthServer.Request request) {
        kind.delete(request.getLong("id"));
        return new ArrayList<>(); // not null, which the server answers with Collections.emptyList(): Gson can't write that on Java 17
    }

    private static long parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text).getTime();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String date(long time) {
        return format("yyyy-MM-dd", time);
    }
}
