/*
 * Posted to MapInfoOrderActivityOSM to fill its order card from the app.orders row of the order
 * being shown, then redraw the map. Fields are read by position: 2 status, 3 car model, 4
 * distance, 5 and 8 prices chosen by 9, and optional 13 and 14. Any exception, such as an index
 * outside the array or a short row, is printed and ends the update before updateMap.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.personal.R;

public final class OrderStatusUpdaterOSM implements Runnable
{
	final MapInfoOrderActivityOSM activity;

	public OrderStatusUpdaterOSM(MapInfoOrderActivityOSM activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{		
		try
	    {
			// findOrderIndex's result is used directly as the row index, so an index outside the
			// array lands in the catch.
			int orderIndex=this.activity.app.orderController.findOrderIndex(MapInfoOrderActivityOSM.getOrderId(this.activity).intValue());  
			TextView statusView = (TextView) this.activity.findViewById(R.id.orderStatus);
			String status = this.activity.app.orders[orderIndex][2];
			statusView.setText(status);
		    String performed=this.activity.getResources().getString(R.string.command_performed);
		    String inWay=this.activity.getResources().getString(R.string.command_status_car_in_way);
		    String inPlace=this.activity.getResources().getString(R.string.command_status_car_in_place);
		    // The lower-cased status is compared with the resource strings as they stand, so it
		    // matches only resources written in lower case. Any of the three states hides the up
		    // button.
		    if (status.toLowerCase().equals(performed) || status.toLowerCase().equals(inWay) || status.toLowerCase().equals(inPlace)) {
		           Button button = (Button) this.activity.findViewById(R.id.buttonUp);
		           button.setVisibility(Button.GONE);
		    }
		    
		    // In the performed state the cancel button is turned into a back button handled by
		    // BackButtonListenerOSM.
		    if (status.toLowerCase().equals(performed)) {
		        String back=this.activity.getResources().getString(R.string.back);
                Button button = (Button) this.activity.findViewById(R.id.buttonCancelOrder);
                button.setText(back);
                button.setOnClickListener(new BackButtonListenerOSM(this));
            }
		    
		    LinearLayout modelLayout = (LinearLayout) this.activity.findViewById(R.id.modelLinearLayout);//modelLinearLayout
			TextView modelView = (TextView) this.activity.findViewById(R.id.model);
			// When field 3, trimmed, is exactly that single sign, there is no model to show and
			// the whole model row is hidden.
			if(!this.activity.app.orders[orderIndex][3].trim().equals("\u2116"))
			{
			 	modelView.setText(this.activity.app.orders[orderIndex][3]);
			 	modelLayout.setVisibility(View.VISIBLE);
			 	
			}
			else
			{
				modelLayout.setVisibility(View.GONE);
			}
			
		    TextView distanceView = (TextView) this.activity.findViewById(R.id.distance);
			String distance=this.activity.app.orders[orderIndex][4];
			// A distance of exactly "0.0" leaves the view's previous text.
			if(!distance.equals("0.0"))
			{
					String kmCaption=this.activity.getResources().getString(R.string.km);
					distanceView.setText(distance+" "+kmCaption);
			}
			
			TextView priceTextView = (TextView) this.activity.findViewById(R.id.price);
			String price;
			// A field 9 of "0" takes the price from field 8, and any other value takes it from
			// field 5. A price of "0" or "" leaves the view unchanged.
			if(this.activity.app.orders[orderIndex][9].equals("0"))
			{
			  price=this.activity.app.orders[orderIndex][8];
			  if(!price.equals("0") && !price.equals(""))
					priceTextView.setText(price+" "+this.activity.app.currency);
			}
			else
			{
			  price=this.activity.app.orders[orderIndex][5];
			  if(!price.equals("0") && !price.equals(""))
			    priceTextView.setText(price+" "+this.activity.app.currency);
			}
			
			// Field 13, when present and non-empty, replaces the price text. Only otherwise is
			// field 14 tried. For example, a 14-field row with an empty field 13 fails the length
			// > 14 check, so neither overrides.
			if(this.activity.app.orders[orderIndex].length>13 && !this.activity.app.orders[orderIndex][13].equals(""))
			{
		      priceTextView.setText("Цена: "+this.activity.app.orders[orderIndex][13]+" "+this.activity.app.currency);	
			}
			else
		    if(this.activity.app.orders[orderIndex].length>14 && !this.activity.app.orders[orderIndex][14].equals(""))
			     priceTextView.setText("Наценка: "+this.activity.app.orders[orderIndex][14]+" "+this.activity.app.currency);
			this.activity.updateMap();
	    }
	    catch(Exception e)
		{
	    	e.printStackTrace();
		}
	}
}
