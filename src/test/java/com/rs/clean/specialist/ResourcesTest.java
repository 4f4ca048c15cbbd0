package com.rs.clean.specialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import androidx.appcompat.view.ContextThemeWrapper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric resource ids in the code resolve to their resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyNumericIdInTheCodeNamesItsResource() throws IOException {
        Resources res = context.getResources();
        Pattern literal = Pattern.compile("\\b21[0-9]{8}\\b");
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            sources = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        int found = 0;
        for (Path source : sources) {
            Matcher m = literal.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
            while (m.find()) {
                long value = Long.parseLong(m.group());
                if (value < 0x7f010000L || value > 0x7f7fffffL) {
                    continue;
                }
                String type = res.getResourceTypeName((int) value);
                assertTrue(source + ": " + value + " is a " + type,
                        type.matches("layout|color|drawable|mipmap"));
                found++;
            }
        }
        assertTrue(found >= 83);
        // MainActivity binds its numeric layout through kotlinx.android.synthetic.main.activity_main
        assertEquals("activity_main", res.getResourceEntryName(2131427485));
        // the selected tab look differs from the unselected one
        assertNotEquals(res.getColor(2131034161, null), res.getColor(2131034178, null));
        // CircleProgressView reads its styleable by raw index
        assertEquals(0, R.styleable.CircleProgressView_cpv_animated);
        assertEquals(1, R.styleable.CircleProgressView_cpv_backgroundColor);
        assertEquals(2, R.styleable.CircleProgressView_cpv_duration);
        assertEquals(3, R.styleable.CircleProgressView_cpv_endAngle);
        assertEquals(5, R.styleable.CircleProgressView_cpv_progressColor);
        assertEquals(6, R.styleable.CircleProgressView_cpv_progressWidth);
        assertEquals(7, R.styleable.CircleProgressView_cpv_startAngle);
    }
}
