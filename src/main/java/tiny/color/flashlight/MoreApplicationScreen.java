/*
 * Lists two hard-coded apps and shows them through MoreApplicationScreenAdapter. Each app is a map
 * of name, package, icon resource id as a string, star rating and category, keyed by Constant
 * fields. Tapping a row opens the store page for that row's package, first through the market
 * scheme and, if no activity handles that, through a web address.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torreza.bright.colorlight.R;

import java.util.ArrayList;
import java.util.HashMap;

import tiny.color.flashlight.common.Constant;

public class MoreApplicationScreen  extends Activity
{
	ArrayList<HashMap<String, String>> applicationList=new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_application_screen);
		////////////////////// Add application details to application list//////////////////////
		HashMap<String, String> appDetailsMap=new HashMap<String, String>();
		////////////////////// 1.Secret diary
		appDetailsMap.put(Constant.APP_NAME, "Secret Diary");
		appDetailsMap.put(Constant.APP_LINK, "com.example.secretdiary");
		// The drawable id is stored as text because the maps hold only strings; the adapter parses
		// it back with Integer.parseInt.
		appDetailsMap.put(Constant.APP_ICON, String.valueOf(R.drawable.secret_diary));
		appDetailsMap.put(Constant.APP_STAR, "5");
		appDetailsMap.put(Constant.APP_CATEGORY, "Life Style");
		applicationList.add(appDetailsMap);
		////////////////////// 2.Clear Memory
		appDetailsMap=new HashMap<String, String>();
		appDetailsMap.put(Constant.APP_NAME, "Clear Memory");
		appDetailsMap.put(Constant.APP_LINK, "com.example.clearmemory");
		appDetailsMap.put(Constant.APP_ICON, String.valueOf(R.drawable.clear_memory));
		appDetailsMap.put(Constant.APP_STAR, "5");
		appDetailsMap.put(Constant.APP_CATEGORY, "Tools");
		applicationList.add(appDetailsMap);
		
		ListView lvListView=(ListView) findViewById(R.id.lvMoreApplication);
		MoreApplicationScreenAdapter listAdapter=new MoreApplicationScreenAdapter(MoreApplicationScreen.this, applicationList);
		lvListView.setAdapter(listAdapter);
		
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				try 
				{
				// position indexes applicationList directly, which matches the rows shown because
				// the adapter was given this same list.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+applicationList.get(position).get(Constant.APP_LINK))));
				} 
				catch (ActivityNotFoundException anfe) 
				{
				// Reached when nothing handles the market scheme; the same package id goes into a
				// web address instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+applicationList.get(position).get(Constant.APP_LINK))));
				} 
				
			}
		});
		
	}

}
