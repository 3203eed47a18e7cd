/**
Page Class, L.
Extended from CduPgDiscretes.
*/
class CduPgDiscretesL extends CduPgDiscretes {
 static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
Constructor. 
Call super.
*/
CduPgDiscretesL (int id, int t) {
 super (id, t);
 // Must be set after super so the title branch in processAll sees 'L'.
 cduId = 'L';
}

     
}
