/**
Page Class, R.
Extended from CduPgDiscretes.
*/
class CduPgDiscretesR extends CduPgDiscretes {
 static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
Constructor. 
Call super.
*/
CduPgDiscretesR (int id, int t) {
 super (id, t);
 // Must be set after super so the title branch in processAll sees 'R'.
 cduId = 'R';
}

     
}
