package pl.calrolor.vremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pl.calrolor.vremote.android.activity.GuardActivity_;
import pl.calrolor.vremote.android.activity.MainActivity_;

/**
 * The README's start command (mvn test -Dtest=StartApp): Robolectric plays the phone. It starts the
 * cloud API stand-in (AppTestBase), launches the app from its launcher entry on a fresh install,
 * follows it to the main screen, lets the first sync finish, prints what the screen shows and
 * writes target/start-app.png. Not a test of the suite: its name keeps it out of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // As the phone's system does, the network state is a sticky broadcast that every receiver
        // registered for it gets at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, GuardActivity_.class);
        Activity guard = Robolectric.buildActivity(GuardActivity_.class, launcher).setup().get();
        Intent next = shadowOf(guard).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // The first sync has finished when its toast was shown and the screen has stayed the same
        // for a second.
        String[] shown = {""};
        long[] since = {0};
        await(() -> {
            String now = screen(main);
            if (!now.equals(shown[0])) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return ShadowToast.shownToastCount() > 0 && System.currentTimeMillis() - since[0] > 1000;
        });

        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target"), "start-app.png");
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("\n=== " + guard.getClass().getSimpleName() + " -> " + main.getClass().getSimpleName() + "\n"
                + shown[0] + "Screen: " + png.getAbsolutePath() + "\n");
    }

    /** What the main screen shows, read from its views. */
    private static String screen(Activity main) {
        layout(main);
        StringBuilder out = new StringBuilder();
        out.append("Toolbar: ").append(((Toolbar) main.findViewById(R.id.mainToolbar)).getTitle()).append('\n');
        out.append("Tabs: ").append(texts(main.findViewById(R.id.sliding_tabs), View.NO_ID)).append('\n');
        out.append("Tray:\n");
        for (TextView text : views(main.findViewById(R.id.realReceiversList), new ArrayList<>())) {
            if (text.getId() == R.id.itemRealReceiverName) out.append("  ").append(text.getText()).append('\n');
            if (text.getId() == R.id.buttonTitle) out.append("    [").append(text.getText()).append("]\n");
        }
        out.append("Drawer: ").append(texts(main.findViewById(R.id.drawerMenuSection), R.id.menuLabel)).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog: ").append(texts(dialog.getWindow().getDecorView(), View.NO_ID)).append('\n');
        }
        return out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n').toString();
    }

    private static void layout(Activity activity) {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
    }

    /** The visible texts under the view, of the given id (NO_ID: any), in drawing order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, new ArrayList<>())) {
            if (id == View.NO_ID || view.getId() == id) texts.add(view.getText().toString());
        }
        return texts;
    }

    private static List<TextView> views(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
