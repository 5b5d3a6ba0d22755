package it.zalvirel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Locale;

/**
 * Shows eight delay entries, parsed from the last stored sync, for the wheel chosen in the
 * spinner.
 */
public class RitardOffline extends Activity{
	
	Spinner s1;
	/**
	 * Order matters: the wheel at position p reads entries 8*p to 8*p+7, so the eleven wheels
	 * cover all 88 parsed entries.
	 */
	String[] ruote = {"BARI","CAGLIARI","FIRENZE","GENOVA","MILANO","NAPOLI","PALERMO","ROMA","TORINO","VENEZIA","NAZIONALE"};
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.rutardoffline);
        
        
      //Bottone per chiudere la pagina
        ImageButton  ChiudiFinestra=(ImageButton)findViewById(R.id.imageButton1);
		ChiudiFinestra.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
        
		s1 = (Spinner)findViewById(R.id.spinner1);
		 
		ArrayAdapter<String> adapter = new 
		ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				ruote);
				
		
		s1.setAdapter(adapter);
		
		//Recupero i dati delle ritardo dallo storico database
		//mi connetto al database
		String myRit = "";
		// Reads the file filled by the sync button on the online page. Before any sync the table
		// does not exist yet: the list then stays empty and the exit button works.
		SQLiteDatabase db = openOrCreateDatabase("localDb.db",SQLiteDatabase.CREATE_IF_NECESSARY, null);
			db.setVersion(1);
			db.setLocale(Locale.getDefault());
			db.setLockingEnabled(true);	
		
			//Recupero le ritardo salvate in precedenza
			Cursor cur;
			try {
				cur = db.query("ritardatari", null, null, null, null, null, null);
			} catch (SQLiteException e) {
				db.close();
				return;
			}
		    // Keeps only column 1 (numeri) of the last row; column 0 is the id. With no rows,
		    // myRit stays empty and the parsers below throw.
		    cur.moveToFirst();
		    while (cur.isAfterLast() == false) {
		    	myRit = cur.getString(1);
		    	
			    cur.moveToNext();
		    }
			    cur.close();
			    db.close();
			    
			// Both arrays are parsed from the same string, so index i in one matches index i in
			// the other.
			String[] myRitNumbers = getRitardNumbers(myRit);	//VETT CONTENENTE 88 NUMERI
			String[] myRitEstrat = getRitardNumExt(myRit); //VETT CONTENENTE I NEMRI DELLE ESTRATTE
		    
		    //poi su questa base richiamo il metodo ogni volta che viene scelta una ruota
		    
		    s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
	             public void onItemSelected(AdapterView<?> parent, View view,
	             	     int position, long id) {
	             		 
	             		 // Position in ruote of the current spinner choice.
	             		 int index = s1.getSelectedItemPosition();
	         			 
		 				if(ruote[index] == "BARI") {
		 					
			     			// Bari is position 0 and starts at entry 0. Each later wheel starts 8
			     			// entries further on, up to 80 for NAZIONALE.
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,0);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
	         				
	         		    }	
	             		
		 				if(ruote[index] == "CAGLIARI") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,8);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "FIRENZE") {
								
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,16);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "GENOVA") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,24);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
			     		
		 				if(ruote[index] == "MILANO") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,32);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "NAPOLI") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,40);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "PALERMO") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,48);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "ROMA") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,56);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "TORINO") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,64);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "VENEZIA") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,72);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
		 				if(ruote[index] == "NAZIONALE") {
							
			     			String[] myRitArr = getStringRitardaByRoute(myRitNumbers,myRitEstrat,80);
			     			//CREO ORA L'ARRAY ADAPTER E RIEMPIO LA LISTA
			     			ListView myView = (ListView)findViewById(R.id.listView1);
			     			myView.setAdapter(new ArrayAdapter<String>(getBaseContext(),
			     					android.R.layout.simple_list_item_1, myRitArr));
			     		 }
		 				
	             	}
		
	             	public void onNothingSelected(AdapterView<?> parent) {}
			});
	}
	
	/**
	 * Builds eight lines from numeri and estrazioni at matching indices, starting at startIndex.
	 * With 88-entry arrays, startIndex must be at most 80. For example, "7" and "45" give "7 Non
	 * esce da 45 Estr.".
	 */
	public String[] getStringRitardaByRoute(String[] numeri, String[] estrazioni, int startIndex){
		
		String[] myRita = new String[8];
		int count = 0;
		
		for(int i = startIndex; i < startIndex + 8; i++){
			myRita[count] = numeri[i] + " Non esce da " + estrazioni[i] + " Estr.";
			count++;
		}
		return myRita;
	}
	
	/**
	 * Reads 88 entries, each ending in ';' and shaped "number|count", and keeps the part before
	 * '|'. For "7|45;12|30;" the first two results are "7" and "12". Fewer than 88 ';' marks, or
	 * an entry without '|', makes substring throw.
	 */
	public String[] getRitardNumbers(String myRitString){
		
		String[] myNums = new String[88];
		
		for(int i = 0; i < 88; i++){
			
			int myPos = myRitString.indexOf(";");
			String myPart = myRitString.substring(0,myPos);
			myNums[i] = myPart.substring(0,myPart.indexOf("|"));
			
			myRitString = myRitString.substring(myRitString.indexOf(";") + 1);
		}
		return myNums;
	}
	
	/**
	 * Same walk as getRitardNumbers, but keeps the part after '|': "45" and "30" for the example
	 * above. An entry without '|' is returned whole, because indexOf gives -1 and the cut starts
	 * at 0.
	 */
	public String[] getRitardNumExt(String myRitString){
		
		String[] myNums = new String[88];
		
		for(int i = 0; i < 88; i++){
			
			int myPos = myRitString.indexOf(";");
			String myPart = myRitString.substring(0,myPos);
			myNums[i] = myPart.substring(myPart.indexOf("|") + 1);
			
			myRitString = myRitString.substring(myRitString.indexOf(";") + 1);
		}
		return myNums;
	}
	
	public void exit(){
		RitardOffline.this.finish();
	}

}
