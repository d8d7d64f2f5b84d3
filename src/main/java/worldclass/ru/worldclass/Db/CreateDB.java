/*
 * Creates and opens the app's SQLite database, a file named worldclass at version 1, through the
 * platform SQLiteOpenHelper. The helper calls onCreate to build all tables the first time the
 * database is opened. Every Operation method builds a fresh instance of this class before each
 * read or write.
 */
package worldclass.ru.worldclass.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CreateDB extends SQLiteOpenHelper {
	public CreateDB(Context context) {
		// The null factory selects the default cursor. Version 1 is compared with the stored
		// version, and a higher value here is what would make the helper call onUpgrade.
		super(context, "worldclass", null, 1);
	}

	/**
	 * Runs only when the database file does not yet exist, so editing these statements does not
	 * change tables on devices that already have version 1.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table reset (no integer unique);");
		db.execSQL("create table city (_id text unique);");
		db.execSQL("create table checktraining (_hash text unique);");
		db.execSQL("create table bigfilter (program text unique);");
		db.execSQL("create table properties (item text );");
		// club_type has no declared type, so SQLite keeps each value in whatever form it was
		// inserted.
		db.execSQL("create table clubs (club_id text unique,sortkey integer,club_name text,isSpa text,club_address text,club_type);");
		db.execSQL("create table coach (name text ,club_id text ,position text,spec text,achievements text,education text,photoURL text);");
		db.execSQL("create table contact (name text,lastname text,middlename text,email text,phone text);");
		db.execSQL("create table calendarevent (hash text,event integer);");
		db.execSQL("create table action (_id text unique,club_id text,club text,club_type text,time integer,duration integer,description text,trainer text,place text,training_id text,notify integer,title text);");
		db.execSQL("create table clubsinfo (club_name text ,club_type text,club_address text,sort_key text,clubTel text,clubWeekDay text,clubHoliDay text,saleTel text,saleWeekDay text,saleHoliDay text,spaTel text,spaWeekDay text,spabHoliDay text,isSpa text);");
		db.execSQL("create table clubfilter (club_id text unique);");
		db.execSQL("create table clubfiltertrainer (club_id text unique);");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
