/**
 * Gives back Core.delta as the time step on each call.
 */
class DeltaTime {

   float nextDeltaTime() {
      return Core.delta;
   }

}
