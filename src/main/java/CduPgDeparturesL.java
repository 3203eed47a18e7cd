 /**
  * Departures page variant that sets cduId to 'L' after the shared constructor runs.
  */
 class CduPgDeparturesL
  extends CduPgDepartures
 {
  CduPgDeparturesL (int id, int t)
  {
   super(id, t);
   cduId = 'L';
  }
 }
