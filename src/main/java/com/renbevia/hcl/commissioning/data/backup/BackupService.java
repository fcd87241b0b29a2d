/*
 * Abstract backup and restore API for control units and timetables, reached through one lazily
 * created FileBackupService held in a static field.
 */
package com.renbevia.hcl.commissioning.data.backup;

import android.content.Context;
import android.net.Uri;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Timetable;

import java.util.LinkedHashSet;

public abstract class BackupService {
    public static FileBackupService instance;

    /**
     * The method lock and the inner block both lock BackupService.class. The context is used only
     * on the first call; later calls return the existing instance whatever context they pass.
     */
    public static synchronized BackupService getInstance(Context context) {
        BackupService fileBackupService;
        synchronized (BackupService.class) {
            if (instance == null) {
                instance = new FileBackupService(context);
            }
            fileBackupService = instance;
        }
        return fileBackupService;
    }

    public abstract Uri backupControlUnit(ControlUnit controlUnit) throws BackupServiceException;

    public abstract LinkedHashSet restoreControlUnits(Uri uri) throws BackupServiceException, MigrationException;

    public abstract Uri backupTimetable(Timetable timetable) throws BackupServiceException;

    public abstract Timetable restoreTimetable(Uri uri) throws BackupServiceException;
}
