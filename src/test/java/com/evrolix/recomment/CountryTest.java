/*
 * Checks the country grid screen: typing into the name field filters the grid, and tapping a
 * country returns it to the caller, stores it as the app's current country and closes the screen.
 * The test writes the static MyApp.countryId, so the value from before the test is saved when the
 * test object is created and restored in tearDown.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.recomment.RecommentCountryActivity1;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The country grid with its name filter. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    private StandInServer server;
    /**
     * JUnit creates a new instance for each test, so this holds the value from before the test
     * runs.
     */
    private final String countryId = MyApp.countryId;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000006");
    }

    @After
    public void tearDown() {
        // Restored before the server stops so that later tests see the original country.
        MyApp.countryId = countryId;
        AppHost.stop(server);
    }

    @Test
    public void aCountryFoundByItsNameIsChosen() {
        RecommentCountryActivity1 countries = AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), RecommentCountryActivity1.class));
        GridView grid = countries.findViewById(R.id.gv_contry);
        AppHost.waitFor(() -> grid.getAdapter() != null);
        // All seven countries are shown before any filter is typed.
        assertEquals(7, grid.getAdapter().getCount());
        EditText name = countries.findViewById(R.id.et_country);
        name.setText("韩");
        // A single character still leaves all seven, while the full name narrows the grid to one;
        // clearing the field brings all seven back.
        assertEquals(7, grid.getAdapter().getCount());
        name.setText("韩国");
        assertEquals(1, grid.getAdapter().getCount());
        name.setText("");
        assertEquals(7, grid.getAdapter().getCount());
        name.setText("韩国");

        // The grid is laid out first so that child 0 exists to pass as the clicked view.
        grid.performItemClick(Screens.layout(grid).getChildAt(0), 0, 0);
        ShadowActivity shadow = Shadows.shadowOf(countries);
        // The pick returns result code 1, with the country id and name as string extras.
        assertEquals(1, shadow.getResultCode());
        assertEquals("country-kr", shadow.getResultIntent().getStringExtra("countryID"));
        assertEquals("韩国", shadow.getResultIntent().getStringExtra("countryName"));
        assertEquals("country-kr", MyApp.countryId);
        assertTrue(countries.isFinishing());
    }
}
