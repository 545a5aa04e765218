// Stand-in for the weather server: the forecast of a location is read from the file
// files/forecast/<locationId>.txt of the app, lines "startMs endMs precipitationMm", which a run
// or test writes. No file means an empty forecast.
package yo.lib.mp.model.weather;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import platform.AppContext;

public class WeatherServer {
    public static List<Interval> loadForecast(String locationId) {
        List<Interval> list = new ArrayList<>();
        File file = new File(AppContext.getContext().getFilesDir(), "forecast/" + locationId + ".txt");
        try (Scanner s = new Scanner(file).useLocale(Locale.US)) {
            while (s.hasNextLong()) list.add(new Interval(s.nextLong(), s.nextLong(), s.nextDouble()));
        } catch (FileNotFoundException e) {
            // no forecast
        }
        return list;
    }

    public static class Interval {
        public final long start, end;
        public final double precipitation;

        Interval(long start, long end, double precipitation) {
            this.start = start;
            this.end = end;
            this.precipitation = precipitation;
        }
    }
}
