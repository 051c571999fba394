// Stand-in for the CHT carrier's check of the mobile line (the carrier's billing service, a host
// that isn't here), which the CHT billing verification worker runs on the carrier's network before
// it asks the back end. It identifies no subscriber: the user data it hands on is the empty entry
// that a subscription request carries by default, so only the back end's check decides.
package z7

import c9.UseCaseResult

class VerifyUseCase {
    suspend operator fun invoke(): UseCaseResult<String> = UseCaseResult.Success("")
}
