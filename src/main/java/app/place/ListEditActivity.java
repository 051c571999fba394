/*
 * Abstract activity that keeps a ListView and an EditText, looked up from the layout ids listView
 * and editText when initViews runs.
 */
package app.place;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public abstract class ListEditActivity extends NaviBaseActivity {
    protected ListView listView = null;
    protected EditText editText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both fields stay null until initViews runs, and also if the current layout lacks these
        // ids.
        this.listView = (ListView) findViewById(R.id.listView);
        this.editText = (EditText) findViewById(R.id.editText);
    }
}
