/*
 * Holds one product's fields and converts it to and from a single text record whose six fields are
 * joined by three pipe characters. Parsing reports through an IABProductAnswer callback instead of
 * returning, so a malformed record reaches onProductConversionFail rather than throwing to the
 * caller.
 */
package com.cysavo.inappbilling;

import android.util.Log;

import com.cysavo.inappbilling.Settings.Language;

public class IABProduct {
	public String ProductID;
	public String Name;
	public String Description;
	public boolean Permanent;
	public String Currency;
	public float Price;
	
	/**
	 * Regex-escaped form of the literal three-pipe separator that ConvertToString writes.
	 */
	private final static String SEPARATOR = "\\|\\|\\|";
	
	public IABProduct(String _ProductID,
						String _Name,
						String _Description,
						boolean _Permanent,
						String _Currency,
						float _Price){
			ProductID=_ProductID;
			Name = _Name;
			Description = _Description;
			Permanent = _Permanent;
			Currency = _Currency;
			Price = _Price;
		}
	
	public static void ConvertToProduct(String product, IABProductAnswer answer){

		String[] data = product.split(SEPARATOR);
		
		try { 
			IABProduct p = new IABProduct(data[0],
							data[1],
		  					data[2],
		  					data[3].contains("1"), 
		  					data[4], 
		  					Float.valueOf(data[5]));
			Log.e("IABProduct", "answering");
			answer.onProductConversionSuccess(p);
			Log.e("IABProduct", "conversion successfull");
		}
		catch (Exception ex) {
			Log.e("", "NOT FOUND!!!!");
			ex.printStackTrace();
			answer.onProductConversionFail(Language.error_productConversionFailed);
		}
		
	}
	
	public static String ConvertToString(IABProduct product){
		String toReturn="";
		toReturn += product.ProductID+"|||";
		toReturn += product.Name+"|||";
		toReturn += product.Description+"|||";
		toReturn += ((product.Permanent)?1:0)+"|||";
		toReturn += product.Currency+"|||";
		toReturn += product.Price;
		
		return toReturn;
	}
}
