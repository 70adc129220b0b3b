/*
 * Command-line check that prints its arguments, loads googlemets.xml into an InternalMets, calls
 * markDupes and getPrintData on its citation div, then prints the Hollis id and the OCR ids
 * returned for sequence 15.
 */
package edu.harvard.hul.ois.pdx.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class test
{
	public static void main(String[] args)
	{
		System.out.println("pdx_util");
		printArguments(args);

        
        // A relative path, so it is resolved against the working directory.
        String path = "googlemets.xml";
        
        InternalMets im = new InternalMets(path);
        im.markDupes(im.getCitationDiv(),null);
        List printData = new ArrayList();
        printData = im.getPrintData(im.getCitationDiv(),0,10,printData, false);
        System.out.println(im.getCitationDiv().getHollisId());
        
        List ocrIds = im.getOcrForSequence(im.getCitationDiv(),15,new ArrayList());
        System.out.println("OCR ID for page 15");
        for(int i = 0; i < ocrIds.size(); i++) {
            System.out.println(ocrIds.get(i));
        }
	}

	private static void printArguments(String[] args)
	{
		for (int i = 0; i < args.length; ++i)
		{
			System.out.print("Argument " + i + ": ");
			System.out.println(args[i]);
		}
	}

	private static void readInput()
	{
		try
		{
			System.in.read();
		}
		catch (IOException e)
		{
			System.err.println("Error while reading input.");
		}
	}
}
