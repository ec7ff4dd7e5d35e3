/*
 * Displays eight string extras from the starting Intent in matching read-only text fields, with a
 * back button that closes this screen and a home button that returns to the index screen.
 */
package com.example.hisenses.baoche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.example.hisenses.A00IndexPageActivity;
import com.hisense.wfbus.R;

public class BusSubmitBackActivity extends AbActivity {
	private TextView useBuscompany,startSite,endSite,personCount,contact,contactMethod,useBusTime,busNeed;
	/**
	 * Extra values held until initView copies them into the views; an absent extra is null.
	 */
	private String useBuscompanys;
	private String startSites;
	private String endSites;
	private String personCounts;
	private String contacts;
	private String contactMethods;
	private String useBusTimes;
	private String busNeeds;
	private ImageButton back,home;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which finds every view by id.
		setAbContentView(R.layout.submit_back);
		mAbTitleBar.setVisibility(View.GONE);
		Intent i=getIntent();
		useBuscompanys=i.getStringExtra("useBuscompany");
		startSites=i.getStringExtra("startSite");
		endSites=i.getStringExtra("endSite");
		personCounts=i.getStringExtra("personCount");
		contacts=i.getStringExtra("contact");
		contactMethods=i.getStringExtra("contactMethod");
		useBusTimes=i.getStringExtra("useBusTime");
		busNeeds=i.getStringExtra("busNeed");
		// Runs after all extras are read, because it pushes the stored strings straight into the
		// text fields.
		initView();
	}
	
	private void initView(){
		useBuscompany=(TextView) findViewById(R.id.useBuscompany);
		startSite=(TextView) findViewById(R.id.startSite);
		endSite=(TextView) findViewById(R.id.endSite);
		personCount=(TextView) findViewById(R.id.personCount);
		contact=(TextView) findViewById(R.id.contact);
		contactMethod=(TextView) findViewById(R.id.contactMethod);
		useBusTime=(TextView) findViewById(R.id.useBusTime);
		busNeed=(TextView) findViewById(R.id.busNeed);
		// Each field shows the extra of the same key, with no formatting or check.
		useBuscompany.setText(useBuscompanys);
		startSite.setText(startSites);
		endSite.setText(endSites);
		personCount.setText(personCounts);
		contact.setText(contacts);
		contactMethod.setText(contactMethods);
		useBusTime.setText(useBusTimes);
		busNeed.setText(busNeeds);
		back=(ImageButton) findViewById(R.id.back_btn);
		home=(ImageButton) findViewById(R.id.back_btnHome);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back only finishes this screen, while home below clears back to the index
				// screen.
				finish();
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(BusSubmitBackActivity.this, A00IndexPageActivity.class);
				// CLEAR_TOP finishes any activities above an index screen already in the task, so
				// the screens opened after it are dropped.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}
}
