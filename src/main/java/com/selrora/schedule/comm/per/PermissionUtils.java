package com.selrora.schedule.comm.per;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils implements Serializable
{
    private String[] permissions; // 퍼미션 체크가 필요한 권한 목록

    public PermissionUtils(String[] permissions)
    {   this.permissions = permissions;
    }

    /**
     * 권한이 허용되었는지 체크
     * @param permissions: 퍼미션 권한 항목
     * @return TRUE:권한 모두 허용됨
     * @return FALSE:권한이 하나라도 허용되지 않음.
     */
    public static boolean hasPermissions(final Context context, String[] permissions)
    {
        // - Android 6.0 (Marshmallow)버전부터 체크
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (final String permission : permissions)
            {
                final int result = ActivityCompat.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * 권한 목록중 거부된 권한 목록을 반환
     * @param permissions 권한 목록
     * @return 거부된 권한 목록
     */
    public static List<String> getDeniedPermissions(final Context context, String[] permissions)
    {
        final List<String> deniedList = new ArrayList<String>();

        for (final String permission : permissions)
        {
            final int result = ActivityCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED)
                deniedList.add(permission);
        }
        return deniedList;
    }

    public String[] getPermissions(){  return permissions;}
}
