package app.core.common.shared.support.misc;

import static com.plateform.api.repo.DPODAdpRepoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.repo.AccountADPRepo;
import com.plateform.preference.CountryPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.shared.common.base.support.core.CountryUtils;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CountryListAdapterTest {

    /** The stand-in's countries in a laid-out list; every selection the listener hears is kept. */
    private static RecyclerView showCountries(List<String> heard) throws Exception {
        AtomicReference<Result<List<CountrySpecificValidation>>> served = new AtomicReference<>();
        new AccountADPRepo(new ADPDataManager(BackendServer.start())).getCountries(served::set);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        CountryPrefManager.getInstance().setPreferences(activity.getSharedPreferences("country", 0));
        CountryPrefManager.getInstance().saveString("country", "ksa");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CountryListAdapter(CountryUtils.toCountriesData(await(served).getData()), true, false,
                null, null, "", "En", heard::add));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void tappingACountryOfTheServedListReportsItsCode() throws Exception {
        List<String> heard = new ArrayList<>();
        RecyclerView list = showCountries(heard);
        assertEquals(2, list.getChildCount());
        TextView name = list.getChildAt(1).findViewById(R.id.tv_country_name);
        assertEquals("Bahrain", name.getText().toString());
        list.getChildAt(1).findViewById(R.id.click_area).performClick();
        assertEquals(List.of("bhr"), heard);
    }

    @Test
    public void bindingTheSavedCountryMarksItWithoutReportingIt() throws Exception {
        List<String> heard = new ArrayList<>();
        RecyclerView list = showCountries(heard);
        list.getAdapter().notifyDataSetChanged();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(((android.widget.RadioButton) list.getChildAt(0).findViewById(R.id.rb_select)).isChecked());
        assertEquals("ksa", ((CountryListAdapter) list.getAdapter()).getSelectedCountry().getCode());
        assertTrue(heard.isEmpty());
    }
}
