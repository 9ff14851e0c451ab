/*
 * Shows the terms and conditions layout under a toolbar whose up arrow closes the activity.
 */
package reward.RewardActivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridazo.batterybooster.R;

/**
 * Activity to show the terms and conditions
 */
public class CEulaActivity extends AppCompatActivity
{
    /**
     * Not private, so the ButterKnife binding class can assign it when onCreate calls bind.
     */
    @BindView(R.id.toolbar)
    public Toolbar m_toolbar;
    @BindView(R.id.tv_toolbar_title)
    public TextView m_toolbarTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_terms);
        // Must follow setContentView so the toolbar views exist when they are looked up.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Method to initialize UI components
     */
    private void init() {
        setSupportActionBar(m_toolbar);
        m_toolbarTitle.setText(getString(R.string.terms_amp_conditions));
        // The action bar can be null, so the toolbar options are only set when it exists.
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * *********** Override Methods from Activity **************
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean  m_boolSuccess;
        switch (item.getItemId())
        {
            // The up arrow finishes the activity, and the event is reported as handled.
            case android.R.id.home :
                finish();
                m_boolSuccess=true;
                break;
            default:
                m_boolSuccess= super.onOptionsItemSelected(item);
                break;
        }
        return m_boolSuccess;
    }
}
