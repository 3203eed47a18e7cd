 /**
  * Departures page variant that sets cduId to 'R' after the shared constructor runs.
  */
 class CduPgDeparturesR
  extends CduPgDepartures
 {
  CduPgDeparturesR (int id, int t)
  {
   super(id, t);
   cduId = 'R';
  }
 }
