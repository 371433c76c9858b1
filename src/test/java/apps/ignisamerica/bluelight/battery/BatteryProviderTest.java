/*
 * Exercises the app_info content provider through the ContentResolver, so URI matching goes
 * through the authority declared in the manifest. Rows are put in with add, which fills a
 * TAppInfo.Builder. rows reads them back as a space-separated list of package names, which checks
 * each view URI's filter and default order and the caller's sort string. Further tests cover the
 * upsert on the package-name URI, deletes with bound arguments, getType, and applyBatch running as
 * one transaction.
 */
package apps.ignisamerica.bluelight.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app_info provider through the manifest's authority, and the upsert by package name. */
@RunWith(RobolectricTestRunner.class)
public class BatteryProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Batch calls name the provider by authority, taken from the table URI rather than written
     * out.
     */
    private final String authority = TAppInfo.CONTENT_URI.getAuthority();

    private Uri add(String pkg, boolean running, boolean white, boolean tmpWhite, long cpu) {
        TAppInfo.Builder b = new TAppInfo.Builder();
        b.setPackageName(pkg);
        b.setRunning(running);
        b.setWhite(white);
        b.setTmpWhite(tmpWhite);
        b.setCpuTime(cpu);
        // Returns the new row's URI, which queries as that single row.
        return cr.insert(TAppInfo.getUri(), b.createValues());
    }

    /** Package names in cursor order, read from where the provider leaves the cursor (the first row). */
    private String rows(Uri uri, String sort) {
        StringBuilder s = new StringBuilder();
        try (Cursor c = cr.query(uri, null, null, null, sort)) {
            // do/while reads the current row before moving, because the provider hands back the
            // cursor already on its first row; every URI queried here must therefore match at
            // least one row.
            do {
                s.append(TAppInfo.getPackageName(c)).append(' ');
            } while (c.moveToNext());
        }
        return s.toString().trim();
    }

    @Test
    public void queryByEveryUriAndSortOrder() {
        // a is running, not whitelisted, with cpu 10. b is running, white and temporarily white,
        // with cpu 300. c is stopped, with cpu 50.
        add("a", true, false, false, 10);
        add("b", true, true, true, 300);
        Uri c = add("c", false, false, false, 50);

        // The table URI keeps insertion order. The running view orders by CPU time, highest first
        // (b 300, a 10), and drops stopped c. The no-whitelist view keeps only running, non-white
        // a. The all-cpu-time view keeps stopped rows too.
        assertEquals("a b c", rows(TAppInfo.getUri(), null));
        assertEquals("c", rows(c, null));
        assertEquals("b a", rows(TAppInfo.getUriWithRunning(), null));
        assertEquals("a", rows(TAppInfo.getUriWithNoWhitelist(), null));
        assertEquals("b c a", rows(TAppInfo.getUriWithAllCpuTime(), null));
        assertEquals("b", rows(TAppInfo.getUriWithWhitelist(), null));
        assertEquals("b", rows(TAppInfo.getUriWithTmpWhitelist(), null));

        // A caller's sort replaces the view's own order, with or without ORDER BY and in any
        // letter case: ascending cpu_time puts a (10) before b (300).
        assertEquals("b a", rows(TAppInfo.getUriWithRunning(), "ORDER BY cpu_time DESC, app_name"));
        assertEquals("a b", rows(TAppInfo.getUriWithRunning(), "order by cpu_time asc"));
        assertEquals("a b", rows(TAppInfo.getUriWithRunning(), "cpu_time")); // no ORDER BY of its own
        assertEquals("a c b", rows(TAppInfo.getUriWithAllCpuTime(), "ORDER BY cpu_time"));
        try {
            // A sort string carrying a second statement is refused with IllegalArgumentException
            // instead of being run.
            rows(TAppInfo.getUriWithRunning(), "ORDER BY cpu_time; DROP TABLE app_info");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void updateByPackageNameInsertsMissingRowThenUpdatesIt() {
        add("p.other", true, false, false, 1);
        TAppInfo.Builder b = new TAppInfo.Builder();
        b.setPackageName("p.new");
        b.setCpuTime(5);
        Uri u = TAppInfo.getUriWithPackageName("p.new");
        // Updating a package that has no row inserts it, yet reports 0 rows changed; its cpu 5
        // puts it ahead of p.other's 1.
        assertEquals(0, cr.update(u, b.createValues(), null, null));
        assertEquals("p.new p.other", rows(TAppInfo.getUriWithAllCpuTime(), null));
        b.setCpuTime(0);
        // The second update finds the row and reports 1, and cpu 0 drops it behind p.other.
        assertEquals(1, cr.update(u, b.createValues(), null, null));
        assertEquals("p.other p.new", rows(TAppInfo.getUriWithAllCpuTime(), null));
    }

    @Test
    public void deleteOnTableUriBindsSelectionArgs() {
        add("a", true, false, false, 1);
        add("b", true, false, false, 2);
        // The ? is bound to "a", so exactly one row is deleted.
        assertEquals(1, cr.delete(TAppInfo.getUri(), TAppInfo.COLUMN_PACKAGE_NAME + " = ?", new String[] {"a"}));
        assertEquals("b", rows(TAppInfo.getUri(), null));
    }

    @Test
    public void getTypeForTheTwoTypedUrisOnly() {
        // Only the table URI and the id URI have a MIME type; a view URI throws.
        assertEquals("vnd.android.cursor.dir/vnd.example.app_info", cr.getType(TAppInfo.getUri()));
        assertEquals("vnd.android.cursor.item/vnd.example.app_info", cr.getType(TAppInfo.getUriWithID(3)));
        try {
            cr.getType(TAppInfo.getUriWithRunning());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void applyBatchCommitsOrRollsBackAsOne() throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(TAppInfo.getUri()).withValue(TAppInfo.COLUMN_PACKAGE_NAME, "p.1").build());
        ops.add(ContentProviderOperation.newInsert(TAppInfo.getUri()).withValue(TAppInfo.COLUMN_PACKAGE_NAME, "p.2").build());
        cr.applyBatch(authority, ops);
        assertEquals("p.1 p.2", rows(TAppInfo.getUri(), null));

        // The list still holds the two inserts. If they were not rolled back when the update on an
        // unknown path throws, the table would end with two more rows.
        ops.add(ContentProviderOperation.newUpdate(Uri.parse("content://" + authority + "/unknown"))
                .withValue(TAppInfo.COLUMN_RUNNING, 1).build());
        try {
            cr.applyBatch(authority, ops);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("p.1 p.2", rows(TAppInfo.getUri(), null)); // the failed batch's two inserts were rolled back
    }
}
