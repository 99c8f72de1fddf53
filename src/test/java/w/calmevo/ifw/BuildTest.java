package w.calmevo.ifw;

import static org.junit.Assert.assertEquals;

import com.pelrorel.utils.IdentifierUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication stays out of the build until its gaps are filled
public class BuildTest {
    @Test
    public void resourcesComeFromTheBuiltApk() {
        assertEquals(R.style.AppTheme, IdentifierUtils.getStyleId(RuntimeEnvironment.getApplication(), "AppTheme"));
    }
}
