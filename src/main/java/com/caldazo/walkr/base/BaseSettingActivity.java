/*
 * Base for settings screens: onCreate loads the settings layout, titles the toolbar with the
 * settings string and fills a vertical list. Subclasses supply the section adapter and the setting
 * items. The adapter is attached to the recycler view before the items are set on it.
 */
package com.caldazo.walkr.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.List;

public abstract class BaseSettingActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);

        ThemeTabToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.bind(null, new ThemeTabToolbar.SimpleToolbarConfig(getString(R.string.setting)));

        // createAdapter is called before createSettingItems, once per onCreate, so an adapter
        // cannot depend on the items already existing.
        WRecyclerView.SectionAdapter adapter = createAdapter();
        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItems(createSettingItems());
    }

    protected abstract WRecyclerView.SectionAdapter createAdapter();

    protected abstract List<SettingItem> createSettingItems();
}
