/*
 * Supplies the text shown for each row of a wheel picker from a list of beans. The type code
 * chosen at construction decides how each item is cast and which of its getters gives the row
 * label, while the item count is simply the list size.
 */
package hong.specialEffects.wheel.adapter;

import android.content.Context;

import com.renroto.yonhu.bean.Area;
import com.renroto.yonhu.bean.BankInfo;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.DayTime;
import com.renroto.yonhu.bean.KybbJmOpenNumsourceDetail;
import com.renroto.yonhu.bean.MonthTime;
import com.renroto.yonhu.bean.Province;
import com.renroto.yonhu.bean.YearTime;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// selects which kind of item is held and which of its fields is shown
	private int type = 0;
	
	// items
	private List<T> items;
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 * @param type the kind of item held
	 */
	public ArrayWheelAdapter(Context context, List<T> items,int type) {
		super(context);
        this.type=type;
        this.items=items;
	}
	
    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to size-1 returns null rather than throwing.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            CharSequence text="";
            // The type must match the list's element class, since each case casts without
            // checking; a mismatch throws ClassCastException, and a type outside 0 to 8 leaves the
            // empty label.
            switch (type) {
             case 0: text=item.toString();  break;
             case 1: Province province=(Province)item; text=province.getProvince();  break;
             case 2: City city=(City)item; text=city.getCity();  break;
             case 3: Area area=(Area)item; text=area.getArea();  break;
             // Only exceptions thrown by the getter are caught and logged, and the label then
             // stays empty.
             case 4: MonthTime mt=(MonthTime)item; 
                     try {
                    	 text=mt.getName();
                    } catch (Exception e) {
						e.printStackTrace();
					}
                   break;
             case 5: DayTime dt=(DayTime)item;  
                     try {
                    	 text=dt.getName();
                    } catch (Exception e) {
						e.printStackTrace();
					}
                   break;
             case 6: KybbJmOpenNumsourceDetail bdtb=(KybbJmOpenNumsourceDetail)item;  
                     try {
                    	 // A detail whose start time is 9 and end time is 10 is shown as "9-10".
                    	 text=bdtb.getStartTime()+"-"+bdtb.getEndTime();
                    } catch (Exception e) {
						e.printStackTrace();
					}
                   break;
             case 7: YearTime yt=(YearTime)item;  
                     try {
                    	 text=yt.getName();
                    } catch (Exception e) {
						e.printStackTrace();
					}
                   break;
             case 8: BankInfo bInfo=(BankInfo)item;  
                     text=bInfo.getName();
                   break;
			}
            // A getter returning null leaves text null, which fails instanceof, so text+"" turns
            // it into the string "null".
            return  text instanceof CharSequence ?
                    (CharSequence)text : text+"";
        }
        return null;
    }
	
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
