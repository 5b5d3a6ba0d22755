/*
 * Shows stored draws offline. onCreate reads every row of the local SQLite table estrazioni, fills
 * a spinner with each row's third column and keeps the second column in a parallel array. Picking
 * a spinner entry takes that row's string and splits the part after its '#' into 55 numbers with
 * getArrNumber. getLastExtractionByRoute then joins those numbers five at a time into eleven
 * labelled lines for the list. The database is closed before the spinner is wired, so selections
 * use only the arrays loaded once in onCreate, and the image button finishes the activity.
 */
package it.zalvirel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Locale;

public class EstraOflline extends Activity {
	/**
	 * Held as a field so the selection listener can read the current position from it.
	 */
	Spinner s1;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estraoffline);
        ImageButton button1 = (ImageButton)findViewById(R.id.imageButton1);
        button1.setOnClickListener(new View.OnClickListener() {
         
        public void onClick(View v) {
                    exit();
            }
        });
        // Opens localDb.db in the app's private storage, creating an empty file if none exists,
        // and stamps version 1 on it every time.
        SQLiteDatabase db = this.openOrCreateDatabase("localDb.db", SQLiteDatabase.CREATE_IF_NECESSARY , null);
        db.setVersion(1);
        db.setLocale(Locale.getDefault());
        db.setLockingEnabled(true);       
        // Rows are read in table order. Column 2 fills myDate and column 1 fills myExt at the same
        // index, so a spinner position also indexes myExt. Both arrays have one slot per row.
        Cursor cur;
        try {
        	cur = db.query("estrazioni", null, null, null, null, null, null);
        } catch (SQLiteException e) {
        	// No sync has created the table yet: the screen stays empty and its exit button works.
        	db.close();
        	return;
        }
        // With zero rows both arrays are empty, the spinner gets no entries and no selection ever
        // reaches the listener.
        String myExt[] =  new String[cur.getCount()];
        String myDate[] =  new String[cur.getCount()];
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cur.moveToFirst();
        int i = 0;
        while (cur.isAfterLast() == false) {
    		myDate[i] = cur.getString(2);
    		myExt[i] = cur.getString(1);
        	cur.moveToNext();
        	i++;
        }
        // Cursor and database can be closed here because everything the listener needs has been
        // copied into myExt and myDate.
        cur.close();
        db.close();
        s1 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_dropdown_item,myDate);
        s1.setAdapter(adapter);
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
              @Override
              public void onItemSelected(AdapterView<?> parent,
                   android.view.View v, int position, long id) {
            	  // Same value as the position argument, used as an index into myExt because both
            	  // arrays were filled in the same row order.
            	  int index = s1.getSelectedItemPosition();           	  
            	  String myData = myExt[index];
            	  // One slot per labelled line below, eleven in all.
            	  String myLottoData[] = new String[11];
            	  String date = getDate(myData);
            	  String[] myNumbers = getArrNumber(myData);
            	  // Line k shows numbers 5k to 5k+4, so NAPOLI (k = 5) gets indexes 25 to 29 and
            	  // NAZIONALE gets 50 to 54, the last of the 55.
            	  myLottoData[0] = "BARI :" + getLastExtractionByRoute(myData, 0, myNumbers);
            	  myLottoData[1] = "CAGLIARI :" + getLastExtractionByRoute(myData, 5, myNumbers);
            	  myLottoData[2] = "FIRENZE :" + getLastExtractionByRoute(myData, 10, myNumbers);
            	  myLottoData[3] = "GENOVA :" + getLastExtractionByRoute(myData, 15, myNumbers);
            	  myLottoData[4] = "MILANO :" + getLastExtractionByRoute(myData, 20, myNumbers);
            	  myLottoData[5] = "NAPOLI :" + getLastExtractionByRoute(myData, 25, myNumbers);
            	  myLottoData[6] = "PALERMO :" + getLastExtractionByRoute(myData, 30, myNumbers);
            	  myLottoData[7] = "ROMA :" + getLastExtractionByRoute(myData, 35, myNumbers);
            	  myLottoData[8] = "TORINO :" + getLastExtractionByRoute(myData, 40, myNumbers);
            	  myLottoData[9] = "VENEZIA :" + getLastExtractionByRoute(myData, 45, myNumbers);
            	  myLottoData[10] = "NAZIONALE :" + getLastExtractionByRoute(myData, 50, myNumbers);            	  
            	  ListView myView = (ListView)findViewById(R.id.listView1);
            	  // A new adapter replaces the list contents on every selection.
            	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myLottoData));
              }
              
              @Override
              public void onNothingSelected(AdapterView<?> parent) {

              }
        });
    }
    // The date sits between the first character and the '#' found from position 3
    public String getDate (String myNumString) {
		// For a string like x01/02#5;... the '#' is at index 6 and the result is "01/02". With no
		// '#' at or after index 3, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int startPos = 1;
		int stopPos = myNumString.indexOf("#", 3);
		String date = myNumString.substring(startPos,stopPos);
		return date;
	}
    
    /**
     * Compares with ==, so only the very same String object counts as a match. Returns the last
     * matching index, and returns 0 when nothing matches, so 0 is ambiguous.
     */
    public int getIndexByDate (String myDate, String[] myDateArr){
  	  int i;
  	  int myRetIndex = 0;
  	  for (i = 0;i < myDateArr.length;i++) {
  		  if (myDateArr[i] == myDate){ 
  			  myRetIndex = i;
  		  }
  	  }
  	  return myRetIndex;
  }
    /**
     * Appends arrNumber[startPos] through arrNumber[startPos+4], each followed by a space.
     * startPos + 4 must be below the array length or it throws.
     */
    public String getLastExtractionByRoute (String myNumString, int startPos, String[] arrNumber){
    	String retString = "";
    	for (int i = startPos; i < startPos + 5; i++)
    	{
    		retString += arrNumber[i] + " ";
    	}
    	return retString;
    }
    // After the date come 55 numbers (5 per wheel), each terminated by ';'
    public String[] getArrNumber (String myNumString) {
  	  String[] myNums = new String[55];
  	  // Searching from index 3 skips the first characters, so a '#' earlier than that is not taken
  	  // as the date's end.
  	  int numStart = myNumString.indexOf("#", 3);
  	  String myPart = myNumString.substring(numStart + 1);
  	  for (int i = 0; i < 55; i++) {
  		  // Each pass cuts one token before the next ';' and drops it with its separator. With
  		  // fewer than 55 ';' indexOf returns -1 and substring throws.
  		  myNums[i] = myPart.substring(0,myPart.indexOf(";"));  
  		  myPart = myPart.substring(myPart.indexOf(";") + 1);  		  
  	  }  
  	  return myNums;
    }
    public void exit()
    {
    	// Closes this screen and returns to whichever activity started it.
    	finish();
    }
}
