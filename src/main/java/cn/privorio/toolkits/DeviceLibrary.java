/*
 * Caches device memory figures in megabytes when init runs and computes total internal storage on
 * each call. The memory getters return what the last successful init stored, or 0 before that, and
 * never query the system themselves.
 */
package cn.privorio.toolkits;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public  class DeviceLibrary {
	
	public static final int MEMTOTAL=1001;
	public static final int MEMFREE=1002;
	
    private static Activity mActivity = null;
    
    private static long mTotalMemoryMB =0;
    private static long mFreeMemoryMB =0;
    
    public static  long getInternalToatalSpace(){

    	try{
    		 String rootPath = Environment.getDataDirectory().getPath();

             StatFs sf = new StatFs(rootPath);

             // Block size times block count gives bytes, not megabytes: 4096-byte blocks times
             // 1,000,000 blocks is 4,096,000,000. Any exception returns 0.
             long blockSize = sf.getBlockSize();
             long blockCount = sf.getBlockCount();


             return  blockSize * blockCount;
    	}catch(Exception exp)
    	{
    		return 0;
    	}


    }
   

    public static  long getMemoryFree(){
        return mFreeMemoryMB;
    }

    public static  long getTotalMemory(){
    	
    	return mTotalMemoryMB; 
    }

    public static void init(Activity activity){
        mActivity = activity;
        
        try{
        	ActivityManager am=(ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        	ActivityManager.MemoryInfo memInfo=new ActivityManager.MemoryInfo();
        	
        	am.getMemoryInfo(memInfo);
        	
        	// Divides by 1048576 (1024 × 1024), so 3,221,225,472 bytes becomes 3072; integer
        	// division drops the remainder.
        	mTotalMemoryMB=(memInfo.totalMem/1048576L);
        	mFreeMemoryMB=(memInfo.availMem/1048576L); 
        }catch (NoSuchMethodError err)
        {
        	// Failures are only printed and leave the previously cached values in place.
        	err.printStackTrace();
        }catch(Exception exp)
        {
        	exp.printStackTrace();
        }
    }
    
}
