/*
 * Shows the flour list in a RecyclerView and lets the user narrow it by minimum and maximum
 * strength and by a star toggle. Each filter change calls the application's updateFarineArray and
 * then refresh, which builds a new adapter over app.getFarine(), so the list on screen follows the
 * application's array. The flour slot number received from the caller is passed to each adapter
 * built.
 */
package it.gallanex.pizza.viste;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import it.gallanex.pizza.R;

public class FarinaListActivity extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Star filter state, toggled by the star button and passed as the third argument of
     * updateFarineArray.
     */
    boolean selected = false;
    private SQLiteDatabase db;
    private Cursor c;
    /**
     * Which flour slot is being chosen, read from the "farina" extra with 1 as the default.
     */
    private int flag;
    private PizzaApp app;
    private ImageButton ibStarred;
    private FarinaAdapterItemSelect adapter;
    private ListView list;


    private ArrayAdapter<CharSequence> spadapterMin;
    private ArrayAdapter<CharSequence> spadapterMax;

    private Spinner spmin;
    private Spinner spmax;
    /**
     * Strength bounds as the text of the chosen spinner entries; each stays null until its spinner
     * has reported a selection.
     */
    private String min;
    private String max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=(PizzaApp)getApplication();
        Intent i = getIntent();
        flag = i.getIntExtra("farina", 1);
        setContentView(R.layout.activity_farina_list);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.id_rl_farineList);
        // Gives the root layout full width and height with no margins.
        FrameLayout.LayoutParams plm =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        plm.setMargins(0,0,0,0);
        rl.setLayoutParams(plm);
        // The layout manager must exist before refresh runs, because refresh reuses it; the
        // adapter set up here is then replaced by the one refresh builds.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.farineRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // use a linear layout manager
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        farinaAdapterCard = new FarinaAdapterArrayHolder(this,app.getFarine(),flag);
        mRecyclerView.setAdapter(farinaAdapterCard);
        refresh();
        //Spinner
        spmin=(Spinner)findViewById(R.id.spinnerMin);
        spmax=(Spinner)findViewById(R.id.spinnerMax);
        // Spinner entries come from the forzeMin and forzeMax string arrays, with the platform's
        // simple spinner layouts.
        spadapterMin = ArrayAdapter.createFromResource(this,
                R.array.forzeMin, android.R.layout.simple_spinner_item);
        spadapterMin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spmin.setAdapter(spadapterMin);

        spadapterMax = ArrayAdapter.createFromResource(this,
                R.array.forzeMax, android.R.layout.simple_spinner_item);
        spadapterMax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spmax.setAdapter(spadapterMax);

        spmin.setOnItemSelectedListener(this);
        spmax.setOnItemSelectedListener(this);

        ibStarred=(ImageButton)findViewById(R.id.ibStarred);
        ibStarred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtraFarine(v);

            }
        });

    }

    /**
     * Builds a new adapter from the application's current flour array, so changes made by
     * updateFarineArray become visible, and attaches it to the list.
     */
    private void refresh() {
        mRecyclerView = (RecyclerView) findViewById(R.id.farineRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // use a linear layout manager
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        farinaAdapterCard = new FarinaAdapterArrayHolder(this,app.getFarine(),flag);
        mRecyclerView.setAdapter(farinaAdapterCard);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    private RecyclerView mRecyclerView;
    private	RecyclerView.Adapter farinaAdapterCard;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners and tells them apart by view id.
        if (parent.getId()==R.id.spinnerMin)
        {
            min=(String) spadapterMin.getItem(position);
            System.out.println("min="+min);
        }
        else
        {
            if (parent.getId()==R.id.spinnerMax)
            {
                max=(String) spadapterMax.getItem(position);
                System.out.println("max="+max);
            }
        }
        // Filtering waits until both bounds are known, so a selection on only one spinner does not
        // refresh the list.
        if (min!=null&&max!=null)
        {
            app.updateFarineArray(min, max, selected);
            refresh();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Toggles the star filter, reapplies the filter with the current min and max, and updates the
     * button to match.
     */
    public void filtraFarine(View view)
    {
        selected=!selected;
        app.updateFarineArray(min, max, selected);
        refresh();
        // Before API 23 the one-argument getDrawable is used; from API 23 on, the overload that
        // takes a theme is called with null.
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            ibStarred.setBackground(getResources().getDrawable(selected ? R.drawable.button_chip_pink_dark :
                    R.drawable.button_chip_pink_light));
        } else {
            ibStarred.setBackground(getResources().getDrawable(selected ? R.drawable.button_chip_pink_dark :
                    R.drawable.button_chip_pink_light, null));
        }
        ibStarred.setImageResource(selected ? R.drawable.ic_stella_piena : R.drawable.ic_stella_vuota);
    }
}
