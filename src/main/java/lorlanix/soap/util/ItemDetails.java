/*
 * Defines the four keys shared by item maps and fills each new map with all four, taking each
 * value from a default or from another map; CalendarDetails builds on both constructors.
 */
package lorlanix.soap.util;

import java.util.HashMap;

/**
 * Item details.
 */
public class ItemDetails extends HashMap
{
  //-------------------
  // Constans
  //-------------------
  public static final String K_ID = "id";
  public static final String K_MODIFICATION_DATE = "md";
  public static final String K_FLAGS = "f";
  public static final String K_FOLDER = "l";
  
  public static final String [] keysArray= { K_ID, K_MODIFICATION_DATE, K_FLAGS, K_FOLDER };

  //-------------------
    // default values
  //-------------------
  protected static final Object DEFAULT_ID = null;
  protected static final Object DEFAULT_MODIFICATION_DATE = "";
  protected static final Object DEFAULT_FLAGS = "";
  protected static final Object DEFAULT_FOLDER = "";
  
  /**
   * Parallel to keysArray: entry i is the default for keysArray[i], so id defaults to null and md,
   * f and l to empty strings.
   */
  protected static final Object[] defaultValues = 
  { DEFAULT_ID, DEFAULT_MODIFICATION_DATE, DEFAULT_FLAGS, DEFAULT_FOLDER };

  //--------------------------
    // Constructors
  //--------------------------
  public ItemDetails()
  {
    int i;
    for( i=0; i<keysArray.length; i++)
      put( keysArray[i], defaultValues[i] );
  }

  /**
   * other must not be null. Only the four keys are taken from it: {id=7, x=1} gives id 7, empty
   * md, f and l, and no x.
   */
  public ItemDetails(HashMap other)
  {
    int i;
    for ( i=0; i<keysArray.length; i++)
        if (other.containsKey(keysArray[i]))
            put( keysArray[i], other.get(keysArray[i]) );
        else
            put( keysArray[i], defaultValues[i] );
  }
}
