/*
 * Shows the details of one listing passed in by the launching intent, together with a contact
 * value held by the application object. onCreate reads the DataModel, binds the text and image
 * views, writes each field with a fixed label and loads the photos with Picasso.
 */
package com.valvovia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class showDetails extends Activity{
	TextView txtTitle,txtYear,txtPrice,txtMake,txtModel,txtInsurance,txtCertified,txtEngine,txtRegno,txtKmDone,txtcallnow;
	ImageView imView1,imView2,imgThumb;
	DataModel dm;
	getData appData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.show_detail);
		    // The starting intent must carry a serializable DataModel under "data_model". Every
		    // setText below calls a method on it.
		    dm =(DataModel) getIntent().getSerializableExtra("data_model");
			// This cast requires the application class to be getData.
			appData= ((getData)getApplicationContext());
		
			txtTitle=(TextView)findViewById(R.id.txtTitle);
			txtYear=(TextView)findViewById(R.id.txtYear);
			txtPrice=(TextView)findViewById(R.id.txtPrice);
			txtMake=(TextView)findViewById(R.id.txtMake);
			txtModel=(TextView)findViewById(R.id.txtModel);
			txtInsurance=(TextView)findViewById(R.id.txtInsurance);
			txtCertified=(TextView)findViewById(R.id.txtCertified);
			txtEngine=(TextView)findViewById(R.id.txtEngine);
			txtRegno=(TextView)findViewById(R.id.txtRegNo);
			txtKmDone=(TextView)findViewById(R.id.txtKmDone);
			txtcallnow=(TextView)findViewById(R.id.callnow);
			
			imView1=(ImageView)findViewById(R.id.imView1);
			imView2=(ImageView)findViewById(R.id.imView2);
			imgThumb=(ImageView)findViewById(R.id.imgThumb);
			
			txtTitle.setText(dm.getTitle());
			txtYear.setText("YEAR: "+dm.getYear());
			txtPrice.setText("PRICE: "+dm.getPrice());
			txtMake.setText("MAKE: "+dm.getMake());
			txtModel.setText("MODEL: "+dm.getModel());
			txtInsurance.setText("INSURANCE: "+dm.getInsurance());
			txtCertified.setText("CERTIFIED: "+dm.getCertified());
			txtEngine.setText("ENGINE: "+dm.getEngine());
			txtRegno.setText("REG NO.: "+dm.getRegno());
			txtKmDone.setText("FUEL TYPE: "+dm.getKmDone());
			
		    txtcallnow.setText("Call "+ appData.getContact_truval()+" For more details.");
		    // Picasso loads the images asynchronously after onCreate returns. The first photo
		    // fills both imView1 and the thumbnail, and the second fills only imView2.
		    Picasso.with(this).load(dm.getPhoto1()).into(imView1);
		    Picasso.with(this).load(dm.getPhoto2()).into(imView2);
		    Picasso.with(this).load(dm.getPhoto1()).into(imgThumb);
	}
}
