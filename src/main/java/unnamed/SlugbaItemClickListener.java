/*
 * Acts on a click in the selection list according to the activity's mode. A country click loads
 * that country's regions, and a region click shows loading and loads its firms. A firm click saves
 * the choice to settings, applies the matching service row, may start sync and refresh work, and
 * closes the activity. The list updaters set mode after each load.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import telsanix.activity.MainActivity;
import telsanix.activity.SlugbaActivity;
import telsanix.personal.R;

public final class SlugbaItemClickListener implements AdapterView.OnItemClickListener {
   final SlugbaActivity activity;


   public SlugbaItemClickListener(SlugbaActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      String name = ((TextView)view.findViewById(R.id.hystorytext3)).getText().toString();
      if(this.activity.mode.equals("country")) {
         this.activity.country = name;
         SlugbaActivity.loadRegions(this.activity, name);
      }

      // This is a separate if, so mode is tested again after the country branch; the region branch
      // then runs only if loadRegions has already set mode to "region".
      if(this.activity.mode.equals("region")) {
         this.activity.showLoading();
         this.activity.region = name;
         SlugbaActivity.loadFirms(this.activity, name);
      } else if(this.activity.mode.equals("firma")) {
         // An empty country or region is not written, so the value saved earlier stays.
         if(!this.activity.country.equals("")) {
            this.activity.app.lunchScreen.putSetting("slugbacountry", this.activity.country);
         }

         if(!this.activity.region.equals("")) {
            this.activity.app.lunchScreen.putSetting("regionname", this.activity.region);
         }

         // Per-service settings are cleared first, so nothing from the previous service survives
         // when no row matches.
         this.activity.app.lunchScreen.putSetting("slugbaind", "");
         this.activity.app.lunchScreen.putSetting("tiptaxometra", "0");
         this.activity.app.lunchScreen.putSetting("phone_disp", "");
         this.activity.app.lunchScreen.putSetting("granica", "0");
         this.activity.app.lunchScreen.putSetting("sms_zakaz_nomer", "");
         this.activity.app.lunchScreen.putSetting("slugbaname", name);
         if(this.activity.app.services != null) {
            int index = 0;
            // Look for the chosen service within the selected region
            while(index < this.activity.app.services.length) {
               // A row matches when column 9 equals the clicked name and column 11 equals the
               // stored regionname; only the first match is applied.
               if(!this.activity.app.services[index][9].equals(name)
                     || !this.activity.app.services[index][11].equals(this.activity.app.lunchScreen.getSetting("regionname"))) {
                  ++index;
                  continue;
               }

               this.activity.app.selectService(this.activity.app.services[index]);
               if(this.activity.app.lunchScreen != null) {
                  this.activity.app.lunchScreen.putInt("slugbaind", index);
                  this.activity.app.lunchScreen.putSetting("slugbaid", this.activity.app.services[index][10]);
                  this.activity.app.lunchScreen.putSetting("slugbacity", this.activity.app.services[index][11]);
                  // Columns 13 and 14 are optional: a row of 14 entries sets phone_disp but leaves
                  // sms_zakaz_nomer empty.
                  if(this.activity.app.services[index].length > 13) {
                     this.activity.app.lunchScreen.putSetting("phone_disp", this.activity.app.services[index][13]);
                  } else {
                     this.activity.app.lunchScreen.putSetting("phone_disp", "");
                  }

                  if(this.activity.app.services[index].length > 14) {
                     this.activity.app.lunchScreen.putSetting("sms_zakaz_nomer", this.activity.app.services[index][14]);
                  } else {
                     this.activity.app.lunchScreen.putSetting("sms_zakaz_nomer", "");
                  }

                  this.activity.app.lunchScreen.putSetting("granica", "0");
                  // Because of short-circuiting, MainActivity.instance must be non-null here once
                  // the context check passes.
                  if(this.activity.app.activeContext != null && MainActivity.instance.active && !this.activity.app.remoteAddr.equals("")) {
                     new SlugbaSyncThread(this).start();
                  }
               }
               break;
            }

            // Reached even when no row matched; while app.isBusy is true, neither the refresh
            // thread nor a new SlugbaLoader starts.
            if(!this.activity.app.isBusy) {
               new Thread(new SlugbaRefreshRunnable(this)).start();
               this.activity.app.mapHelper = new SlugbaLoader(this.activity.app, true);
            }
         }

         this.activity.finish();
      }
   }
}
