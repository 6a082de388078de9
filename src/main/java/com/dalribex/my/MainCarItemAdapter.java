/*
 * Supplies the labels for a wheel picker from a list of car records, with the kind of label fixed
 * at construction by the mode in index. Mode 0 gives the first space-separated token of the plate
 * number, with the status in front when it is non-null. Mode 1 gives the model name, and any other
 * mode gives null. The item count comes from the min/max range rather than from the list, so the
 * range must fit inside the list.
 */
package com.dalribex.my;

import com.dalribex.sdk.view.wheel.WheelAdapter;
import com.dalribex.model.MineCarClass;

import java.util.List;

public class MainCarItemAdapter implements WheelAdapter{

	private List<MineCarClass> list;
	
	/**
	 * Label mode, not a list position: 0 selects plate labels, 1 selects model names, and any
	 * other value makes getItem return null. The three-argument constructor leaves it at 0.
	 */
	private int index = 0;
	
	public MainCarItemAdapter(int minValue, int maxValue,List<MineCarClass> list)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.list = list;
	}
	
	public MainCarItemAdapter(int minValue, int maxValue,List<MineCarClass> list,int index)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.list = list;
		this.index = index;
	}
	
	    @Override  
	    public String getItem(int index)
	    {  
	    	// The bounds check uses the min/max range, not list.size(), so list.get would throw if
	    	// maxValue - minValue + 1 exceeded the list size.
	    	if (index >= 0 && index < getItemsCount()) 
	    	{
	    		if(this.index == 0)
	    		{
	    			if(list.get(index).getStatus() == null)
	    				return list.get(index).getPlate_no().split(" ")[0];
	    			else
	    	    		return list.get(index).getStatus() + " " +list.get(index).getPlate_no().split(" ")[0];
	    		}
	    		else if(this.index == 1)
	    		{
	    			return list.get(index).getCar_model_name();
	    		}
	    		else
	    		{
	    			return null;
	    		}
	        }  
	        return null;  
	    }  
	  
	    @Override  
	    public int getItemsCount()
	    {  
	        // For example, minValue 0 and maxValue 4 give 5 items.
	        return maxValue - minValue + 1;  
	    }  
	  
	    @Override
	    public int getMaximumLength()
	    {  
	        return list.size();  
	    }

	   
	    private int minValue;  

	    private int maxValue;

		public List<MineCarClass> getList() {
			return list;
		}  
		
		
}
